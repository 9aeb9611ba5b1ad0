/*
 * Gives typed access to nine views of a scrolling about-the-app screen (item rows, a terms text, a
 * contact image and a version text) under a NestedScrollView root. inflate builds the view tree
 * from the layout, optionally adds it to parent, and then runs bind, so inflating and binding an
 * existing view share the same checks. bind looks up each child by ID in a fixed order and throws
 * at the first absent one; otherwise the private constructor stores every view once, and callers
 * read them through the public final fields and getRoot.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentAboutAppBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as NestedScrollView, so callers can use scrolling methods
   * without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout aboutAppContactItemLayout;

  @NonNull
  public final TextView aboutAppCopyrightItem;

  @NonNull
  public final LinearLayout aboutAppFaqItemLayout;

  @NonNull
  public final LinearLayout aboutAppHowToItem;

  @NonNull
  public final LinearLayout aboutAppMembershipItem;

  @NonNull
  public final LinearLayout aboutAppPrivacyItem;

  /**
   * The lookup's result is cast unchecked to the assigned type, so a plain TextView at this ID
   * would make the assignment in bind throw ClassCastException before the null check runs.
   */
  @NonNull
  public final AppCompatTextView aboutAppTermsItem;

  @NonNull
  public final ImageView aboutContactImg;

  @NonNull
  public final TextView versionTextView;

  /**
   * Private and reached only from bind, which has already checked each of the nine views.
   */
  private FragmentAboutAppBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout aboutAppContactItemLayout, @NonNull TextView aboutAppCopyrightItem,
      @NonNull LinearLayout aboutAppFaqItemLayout, @NonNull LinearLayout aboutAppHowToItem,
      @NonNull LinearLayout aboutAppMembershipItem, @NonNull LinearLayout aboutAppPrivacyItem,
      @NonNull AppCompatTextView aboutAppTermsItem, @NonNull ImageView aboutContactImg,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.aboutAppContactItemLayout = aboutAppContactItemLayout;
    this.aboutAppCopyrightItem = aboutAppCopyrightItem;
    this.aboutAppFaqItemLayout = aboutAppFaqItemLayout;
    this.aboutAppHowToItem = aboutAppHowToItem;
    this.aboutAppMembershipItem = aboutAppMembershipItem;
    this.aboutAppPrivacyItem = aboutAppPrivacyItem;
    this.aboutAppTermsItem = aboutAppTermsItem;
    this.aboutContactImg = aboutContactImg;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the inflater only uses parent for layout params, then
   * adds the root itself; a null parent with attachToParent true makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when attachToParent is true and a lookup fails, the exception
    // leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAboutAppBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id.
    int id;
    // Lookups follow this order, so if about_app_faq_item_layout and version_text_view are both
    // absent, only about_app_faq_item_layout is reported.
    missingId: {
      id = R.id.about_app_contact_item_layout;
      LinearLayout aboutAppContactItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppContactItemLayout == null) {
        break missingId;
      }

      id = R.id.about_app_copyright_item;
      TextView aboutAppCopyrightItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppCopyrightItem == null) {
        break missingId;
      }

      id = R.id.about_app_faq_item_layout;
      LinearLayout aboutAppFaqItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppFaqItemLayout == null) {
        break missingId;
      }

      id = R.id.about_app_how_to_item;
      LinearLayout aboutAppHowToItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppHowToItem == null) {
        break missingId;
      }

      id = R.id.about_app_membership_item;
      LinearLayout aboutAppMembershipItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppMembershipItem == null) {
        break missingId;
      }

      id = R.id.about_app_privacy_item;
      LinearLayout aboutAppPrivacyItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppPrivacyItem == null) {
        break missingId;
      }

      id = R.id.about_app_terms_item;
      AppCompatTextView aboutAppTermsItem = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppTermsItem == null) {
        break missingId;
      }

      id = R.id.about_contact_img;
      ImageView aboutContactImg = ViewBindings.findChildViewById(rootView, id);
      if (aboutContactImg == null) {
        break missingId;
      }

      id = R.id.version_text_view;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a root that is not a
      // NestedScrollView throws ClassCastException here.
      return new FragmentAboutAppBinding((NestedScrollView) rootView, aboutAppContactItemLayout,
          aboutAppCopyrightItem, aboutAppFaqItemLayout, aboutAppHowToItem, aboutAppMembershipItem,
          aboutAppPrivacyItem, aboutAppTermsItem, aboutContactImg, versionTextView);
    }
    // id holds the ID whose lookup returned null, and getResourceName gives its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
