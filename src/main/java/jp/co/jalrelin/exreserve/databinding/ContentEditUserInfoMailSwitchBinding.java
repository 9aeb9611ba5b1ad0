/*
 * Holds typed references to the mail-preference switch rows and the description block of a
 * LinearLayout-rooted layout. Callers use these fields instead of repeated findViewById calls. The
 * static bind method resolves each child by resource ID in a fixed order. It stops at the first
 * child not found and throws a NullPointerException naming that ID; otherwise it passes every view
 * to the private constructor, which only stores them. The binding keeps no state beyond these
 * final references, and getRoot returns the view that bind received.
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

public final class ContentEditUserInfoMailSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final SwitchableTextView confirmationMailSwitchText;

  @NonNull
  public final SwitchableTextView informationMailSwitchText;

  @NonNull
  public final SwitchableTextView kyushuInformationMailSwitchText;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final SwitchableTextView sanyoInformationMailSwitchText;

  @NonNull
  public final SwitchableTextView tokaiInformationMailSwitchText;

  @NonNull
  public final LinearLayout userInfoMailDescriptionLayout;

  @NonNull
  public final TextView userInfoMailDescriptionText;

  /**
   * Private, so instances come only from bind, which has already checked each looked-up child
   * against null.
   */
  private ContentEditUserInfoMailSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchableTextView confirmationMailSwitchText,
      @NonNull SwitchableTextView informationMailSwitchText,
      @NonNull SwitchableTextView kyushuInformationMailSwitchText,
      @NonNull LinearLayout baseLayout, @NonNull SwitchableTextView sanyoInformationMailSwitchText,
      @NonNull SwitchableTextView tokaiInformationMailSwitchText,
      @NonNull LinearLayout userInfoMailDescriptionLayout,
      @NonNull TextView userInfoMailDescriptionText) {
    this.rootLayout = rootView;
    this.confirmationMailSwitchText = confirmationMailSwitchText;
    this.informationMailSwitchText = informationMailSwitchText;
    this.kyushuInformationMailSwitchText = kyushuInformationMailSwitchText;
    this.baseLayout = baseLayout;
    this.sanyoInformationMailSwitchText = sanyoInformationMailSwitchText;
    this.tokaiInformationMailSwitchText = tokaiInformationMailSwitchText;
    this.userInfoMailDescriptionLayout = userInfoMailDescriptionLayout;
    this.userInfoMailDescriptionText = userInfoMailDescriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentEditUserInfoMailSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.confirmation_mail_switch_text;
      SwitchableTextView confirmationMailSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationMailSwitchText == null) {
        break missingId;
      }

      id = R.id.information_mail_switch_text;
      SwitchableTextView informationMailSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (informationMailSwitchText == null) {
        break missingId;
      }

      id = R.id.kyushu_information_mail_switch_text;
      SwitchableTextView kyushuInformationMailSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (kyushuInformationMailSwitchText == null) {
        break missingId;
      }

      // The root is cast here, after the first three lookups. A root that is not a LinearLayout
      // fails with ClassCastException only when those three children exist; a missing one among
      // them is reported first as a missing ID.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.sanyo_information_mail_switch_text;
      SwitchableTextView sanyoInformationMailSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (sanyoInformationMailSwitchText == null) {
        break missingId;
      }

      id = R.id.tokai_information_mail_switch_text;
      SwitchableTextView tokaiInformationMailSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tokaiInformationMailSwitchText == null) {
        break missingId;
      }

      id = R.id.user_info_mail_description_layout;
      LinearLayout userInfoMailDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoMailDescriptionLayout == null) {
        break missingId;
      }

      // The field is named userInfoMailDescriptionText but the ID it is found by is
      // user_info_mail_description_text_view, so renaming either side means keeping the other in
      // step.
      id = R.id.user_info_mail_description_text_view;
      TextView userInfoMailDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (userInfoMailDescriptionText == null) {
        break missingId;
      }

      return new ContentEditUserInfoMailSwitchBinding((LinearLayout) rootView,
          confirmationMailSwitchText, informationMailSwitchText, kyushuInformationMailSwitchText,
          linearLayout, sanyoInformationMailSwitchText, tokaiInformationMailSwitchText,
          userInfoMailDescriptionLayout, userInfoMailDescriptionText);
    }
    // getResourceName turns the integer ID into its full resource name for the message. For
    // example, a missing Tokai switch gives a message ending in
    // id/tokai_information_mail_switch_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
