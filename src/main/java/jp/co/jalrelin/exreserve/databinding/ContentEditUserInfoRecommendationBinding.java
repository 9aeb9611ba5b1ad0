/*
 * Binds the recommendation-information section: a description TextView and a SwitchableTextView
 * toggle under a LinearLayout root. bind looks up the description first and the switch second. The
 * first one not found ends the lookup, and the method throws a NullPointerException carrying that
 * view's resource name. With both missing, only recommend_info_description is reported. On success
 * the private constructor just stores the references.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.SwitchableTextView;

public final class ContentEditUserInfoRecommendationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView recommendInfoDescription;

  @NonNull
  public final SwitchableTextView recommendInfoSwitch;

  private ContentEditUserInfoRecommendationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recommendInfoDescription,
      @NonNull SwitchableTextView recommendInfoSwitch) {
    this.rootLayout = rootView;
    this.recommendInfoDescription = recommendInfoDescription;
    this.recommendInfoSwitch = recommendInfoSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentEditUserInfoRecommendationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.recommend_info_description;
      TextView recommendInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (recommendInfoDescription == null) {
        break missingId;
      }

      id = R.id.recommend_info_switch;
      SwitchableTextView recommendInfoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (recommendInfoSwitch == null) {
        break missingId;
      }

      // The root cast comes last, after both children are found; a root of another type throws
      // ClassCastException here.
      return new ContentEditUserInfoRecommendationBinding((LinearLayout) rootView,
          recommendInfoDescription, recommendInfoSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
