/*
 * Binds a FrameLayout-rooted layout with a single TextView found by the fix_detail_text ID. bind
 * throws a NullPointerException naming that ID when the text is absent. Otherwise it casts the
 * root to FrameLayout and stores both references.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ContentFixDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView fixDetailText;

  private ContentFixDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView fixDetailText) {
    this.rootLayout = rootView;
    this.fixDetailText = fixDetailText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentFixDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.fix_detail_text;
      TextView fixDetailText = ViewBindings.findChildViewById(rootView, id);
      if (fixDetailText == null) {
        break missingId;
      }

      // Here the root is a FrameLayout, so getRoot returns FrameLayout and a LinearLayout root
      // would fail this cast.
      return new ContentFixDetailBinding((FrameLayout) rootView, fixDetailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
