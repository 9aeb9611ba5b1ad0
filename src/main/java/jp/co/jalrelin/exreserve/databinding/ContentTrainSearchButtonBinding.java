/*
 * Binds the single search button of a layout under an existing RelativeLayout root; bind finds it
 * by ID and throws NullPointerException naming that ID if it is absent.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ContentTrainSearchButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button trainSearchButton;

  private ContentTrainSearchButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull Button trainSearchButton) {
    this.rootView = rootView;
    this.trainSearchButton = trainSearchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTrainSearchButtonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id.
    int id;
    // With one lookup the block either returns or breaks with id set to train_search_button.
    missingId: {
      id = R.id.train_search_button;
      Button trainSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (trainSearchButton == null) {
        break missingId;
      }

      // Casting after the lookup means a root that is not a RelativeLayout throws
      // ClassCastException here instead.
      return new ContentTrainSearchButtonBinding((RelativeLayout) rootView, trainSearchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
