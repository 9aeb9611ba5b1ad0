/*
 * Wraps a layout whose root is itself a UserInfoListView, so no child lookup is needed and bind
 * only casts the given view. rootView and userInfoList hold the same object.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import jp.co.jalrelin.exreserve.view.info.UserInfoListView;

public final class ContentEditUserInfoUserInfoBinding implements ViewBinding {
  @NonNull
  private final UserInfoListView rootView;

  @NonNull
  public final UserInfoListView userInfoList;

  private ContentEditUserInfoUserInfoBinding(@NonNull UserInfoListView rootView,
      @NonNull UserInfoListView userInfoList) {
    this.rootView = rootView;
    this.userInfoList = userInfoList;
  }

  @Override
  @NonNull
  public UserInfoListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEditUserInfoUserInfoBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with the message rootView. A non-null view
    // of another class fails the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    UserInfoListView userInfoList = (UserInfoListView) rootView;

    return new ContentEditUserInfoUserInfoBinding((UserInfoListView) rootView, userInfoList);
  }
}
