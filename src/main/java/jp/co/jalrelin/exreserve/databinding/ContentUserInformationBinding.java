/*
 * Collects typed references to six views inside a ConstraintLayout root, named for a user's name,
 * honorific, membership status and last login. bind looks each one up by ID in a fixed order,
 * stops at the first absent view and throws with its resource name, and otherwise builds the
 * binding through the private constructor. Callers read the public fields and getRoot, and no
 * state changes after construction.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ContentUserInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper that draws nothing itself, yet it is bound and checked
   * like the text views.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView dashboardLastLoginDate;

  @NonNull
  public final TextView dashboardLastLoginTitle;

  @NonNull
  public final TextView dashboardUserInfoName;

  @NonNull
  public final TextView honorificPrefix;

  @NonNull
  public final TextView membershipStatus;

  private ContentUserInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView dashboardLastLoginDate,
      @NonNull TextView dashboardLastLoginTitle, @NonNull TextView dashboardUserInfoName,
      @NonNull TextView honorificPrefix, @NonNull TextView membershipStatus) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dashboardLastLoginDate = dashboardLastLoginDate;
    this.dashboardLastLoginTitle = dashboardLastLoginTitle;
    this.dashboardUserInfoName = dashboardUserInfoName;
    this.honorificPrefix = honorificPrefix;
    this.membershipStatus = membershipStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentUserInformationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id.
    int id;
    missingId: {
      // The barrier is checked first, so a root lacking both it and any text view reports barrier.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.dashboard_last_login_date;
      TextView dashboardLastLoginDate = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLastLoginDate == null) {
        break missingId;
      }

      id = R.id.dashboard_last_login_title;
      TextView dashboardLastLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLastLoginTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_user_info_name;
      TextView dashboardUserInfoName = ViewBindings.findChildViewById(rootView, id);
      if (dashboardUserInfoName == null) {
        break missingId;
      }

      id = R.id.honorific_prefix;
      TextView honorificPrefix = ViewBindings.findChildViewById(rootView, id);
      if (honorificPrefix == null) {
        break missingId;
      }

      id = R.id.membership_status;
      TextView membershipStatus = ViewBindings.findChildViewById(rootView, id);
      if (membershipStatus == null) {
        break missingId;
      }

      // Cast only after all lookups succeed; a root of another class throws ClassCastException
      // here.
      return new ContentUserInformationBinding((ConstraintLayout) rootView, barrier,
          dashboardLastLoginDate, dashboardLastLoginTitle, dashboardUserInfoName, honorificPrefix,
          membershipStatus);
    }
    // Reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
