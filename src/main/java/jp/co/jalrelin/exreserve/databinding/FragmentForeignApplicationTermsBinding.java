/*
 * Ties the views of the fragment_foreign_application_terms layout, under a LinearLayout root, to
 * typed fields. inflate builds the tree and hands the root to bind. bind looks up five views in
 * order: the checkbox, an included view wrapped by ContentFixDetailBinding.bind, the agree button,
 * the button layout and the scroll view. If every lookup succeeds, bind returns a new binding that
 * holds them all. Otherwise it throws with the name of the first id that was not found. The nested
 * binding is stored in place of its view, so callers reach that view's children through
 * contentFixDetail.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentForeignApplicationTermsBinding implements ViewBinding {
  @NonNull
  public final CheckBox agreeTermsCheckbox;

  /**
   * Nested binding, made in bind from the child under content_fix_detail once that child is known
   * to be non-null.
   */
  @NonNull
  public final ContentFixDetailBinding contentFixDetail;

  @NonNull
  public final Button termsAgreeButton;

  @NonNull
  public final LinearLayout termsButtonLayout;

  @NonNull
  public final ScrollView termsScrollView;

  @NonNull
  private final LinearLayout rootView;

  private FragmentForeignApplicationTermsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox agreeTermsCheckbox, @NonNull ContentFixDetailBinding contentFixDetail,
      @NonNull Button termsAgreeButton, @NonNull LinearLayout termsButtonLayout,
      @NonNull ScrollView termsScrollView) {
    this.rootView = rootView;
    this.agreeTermsCheckbox = agreeTermsCheckbox;
    this.contentFixDetail = contentFixDetail;
    this.termsAgreeButton = termsAgreeButton;
    this.termsButtonLayout = termsButtonLayout;
    this.termsScrollView = termsScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForeignApplicationTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the flag below decides the attaching; parent only
    // gives layout params here and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_foreign_application_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForeignApplicationTermsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.agree_terms_checkbox;
      CheckBox agreeTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.content_fix_detail;
      View contentFixDetail = ViewBindings.findChildViewById(rootView, id);
      if (contentFixDetail == null) {
        break missingId;
      }
      // The nested binding is created before the last three lookups. If one of those then fails,
      // this object is simply dropped, and the exception names the later id.
      ContentFixDetailBinding binding_contentFixDetail = ContentFixDetailBinding.bind(contentFixDetail);

      id = R.id.terms_agree_button;
      Button termsAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeButton == null) {
        break missingId;
      }

      id = R.id.terms_button_layout;
      LinearLayout termsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsButtonLayout == null) {
        break missingId;
      }

      // The final lookup; only if it too is non-null does control reach the constructor call
      // below.
      id = R.id.terms_scroll_view;
      ScrollView termsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (termsScrollView == null) {
        break missingId;
      }

      return new FragmentForeignApplicationTermsBinding((LinearLayout) rootView, agreeTermsCheckbox,
          binding_contentFixDetail, termsAgreeButton, termsButtonLayout, termsScrollView);
    }
    // The labelled block ends only by return or break, so reaching this line means a lookup
    // returned null, and id identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
