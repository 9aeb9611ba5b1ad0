/*
 * Wraps a layout whose root is a single ImageView. bind does no id lookups; it only checks for
 * null and casts the view, and getRoot returns that view.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageViewArrowBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ImageViewArrowBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewArrowBinding bind(@NonNull View rootView) {
    // Checked explicitly despite @NonNull. Without this check, a null view would pass the cast and
    // be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageViewArrowBinding((ImageView) rootView);
  }
}
