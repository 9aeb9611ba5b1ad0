/*
 * Wraps a separator layout with no referenced children, so the binding holds only its LinearLayout
 * root. inflate builds the layout from resources and hands it to bind. Other bindings call bind
 * directly on an included view to hold this type as a nested field.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.jalrelin.exreserve.R;

public final class ContentHorizontalSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private ContentHorizontalSeparatorBinding(@NonNull LinearLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentHorizontalSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.content_horizontal_separator, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHorizontalSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookups happen, so the only failure besides null is a ClassCastException when the
    // root is not a LinearLayout.
    return new ContentHorizontalSeparatorBinding((LinearLayout) rootView);
  }
}
