/*
 * Holds a layout consisting of one ImageView and nothing else. bind skips id lookups entirely and
 * wraps the given view after a null check and a cast.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageViewArrowSmallBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ImageViewArrowSmallBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewArrowSmallBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView". The cast below throws ClassCastException
    // for any non-null view that is not an ImageView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageViewArrowSmallBinding((ImageView) rootView);
  }
}
