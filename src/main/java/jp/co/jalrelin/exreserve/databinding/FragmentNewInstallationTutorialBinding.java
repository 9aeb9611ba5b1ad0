/*
 * Binds the fragment_new_installation_tutorial layout to five typed child views under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind checks the ids in a
 * fixed order and builds the holder only when all five exist. Otherwise it throws a
 * NullPointerException with the name of the first missing id.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.AdjustHeightViewPager;

public final class FragmentNewInstallationTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout walkThroughIndicator;

  @NonNull
  public final FrameLayout walkThroughIndicatorLayout;

  @NonNull
  public final Button walkThroughNextButton;

  /**
   * The field's type is the type bind asks for. If the widget at walk_through_skip_button is not a
   * TextView, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView walkThroughSkipButton;

  /**
   * bind only requires the view at walk_through_view_pager to be an AdjustHeightViewPager or a
   * subclass of it.
   */
  @NonNull
  public final AdjustHeightViewPager walkThroughViewPager;

  private FragmentNewInstallationTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout walkThroughIndicator,
      @NonNull FrameLayout walkThroughIndicatorLayout, @NonNull Button walkThroughNextButton,
      @NonNull TextView walkThroughSkipButton,
      @NonNull AdjustHeightViewPager walkThroughViewPager) {
    this.rootView = rootView;
    this.walkThroughIndicator = walkThroughIndicator;
    this.walkThroughIndicatorLayout = walkThroughIndicatorLayout;
    this.walkThroughNextButton = walkThroughNextButton;
    this.walkThroughSkipButton = walkThroughSkipButton;
    this.walkThroughViewPager = walkThroughViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewInstallationTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes parent only a source of layout parameters. The addView below attaches on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_installation_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: indicator, indicator layout, next, skip, pager. The first one that
   * is missing is the one reported.
   */
  @NonNull
  public static FragmentNewInstallationTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.walk_through_indicator;
      TabLayout walkThroughIndicator = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughIndicator == null) {
        break missingId;
      }

      id = R.id.walk_through_indicator_layout;
      FrameLayout walkThroughIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.walk_through_next_button;
      Button walkThroughNextButton = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughNextButton == null) {
        break missingId;
      }

      id = R.id.walk_through_skip_button;
      TextView walkThroughSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughSkipButton == null) {
        break missingId;
      }

      id = R.id.walk_through_view_pager;
      // This is the last check, so reaching the return below means all five views were found.
      AdjustHeightViewPager walkThroughViewPager = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughViewPager == null) {
        break missingId;
      }

      return new FragmentNewInstallationTutorialBinding((ConstraintLayout) rootView,
          walkThroughIndicator, walkThroughIndicatorLayout, walkThroughNextButton,
          walkThroughSkipButton, walkThroughViewPager);
    }
    // Example: with walk_through_next_button absent, the first two lookups succeed and id keeps
    // that button's id. The message names it, and skip and pager are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
