/*
 * Binds the views of the fragment_user_info_input_error layout to typed final fields, so callers
 * can reach them without their own findViewById calls. inflate builds the view tree from that
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up one notice
 * view plus fourteen TextView and LinearLayout pairs by id, and only when every lookup succeeds
 * does it pass them all to the private constructor. A single missing id stops binding with a
 * NullPointerException that names that id, so no half-filled binding is ever created. An instance
 * holds view references only and keeps no other state.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.NoticeMessageView;

public final class FragmentUserInfoInputErrorBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout. It is kept private and exposed only through
   * getRoot, which returns this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first in bind, so if it is missing the exception names header_notice_message even
   * when other ids are missing too.
   */
  @NonNull
  public final NoticeMessageView headerNoticeMessage;

  /**
   * From here on the fields come in pairs: a TextView with id user_info_input_error_<field> and a
   * LinearLayout whose id adds _area to it. Both halves are required, and bind fails if either is
   * absent.
   */
  @NonNull
  public final TextView userInfoInputErrorAddress;

  @NonNull
  public final LinearLayout userInfoInputErrorAddressArea;

  @NonNull
  public final TextView userInfoInputErrorCity;

  @NonNull
  public final LinearLayout userInfoInputErrorCityArea;

  @NonNull
  public final TextView userInfoInputErrorDateOfBirth;

  @NonNull
  public final LinearLayout userInfoInputErrorDateOfBirthArea;

  /**
   * The three email addresses use separate ids numbered 1 to 3, each with its own area, so every
   * one of the six views must exist in the layout.
   */
  @NonNull
  public final TextView userInfoInputErrorEmailAddress1;

  @NonNull
  public final LinearLayout userInfoInputErrorEmailAddress1Area;

  @NonNull
  public final TextView userInfoInputErrorEmailAddress2;

  @NonNull
  public final LinearLayout userInfoInputErrorEmailAddress2Area;

  @NonNull
  public final TextView userInfoInputErrorEmailAddress3;

  @NonNull
  public final LinearLayout userInfoInputErrorEmailAddress3Area;

  /**
   * Bound from ids spelled ic_card_Information with a capital I. Resource ids are case-sensitive,
   * so the layout must keep that spelling for the lookup in bind to find the view.
   */
  @NonNull
  public final TextView userInfoInputErrorIcCardInformation;

  @NonNull
  public final LinearLayout userInfoInputErrorIcCardInformationArea;

  @NonNull
  public final TextView userInfoInputErrorLoginPassword;

  @NonNull
  public final LinearLayout userInfoInputErrorLoginPasswordArea;

  /**
   * This pair is separate from the login password pair, with ids ending in login_password_check,
   * so both pairs must be present in the layout.
   */
  @NonNull
  public final TextView userInfoInputErrorLoginPasswordCheck;

  @NonNull
  public final LinearLayout userInfoInputErrorLoginPasswordCheckArea;

  @NonNull
  public final TextView userInfoInputErrorName;

  @NonNull
  public final LinearLayout userInfoInputErrorNameArea;

  @NonNull
  public final TextView userInfoInputErrorNameKana;

  @NonNull
  public final LinearLayout userInfoInputErrorNameKanaArea;

  @NonNull
  public final TextView userInfoInputErrorOnetimePassword;

  @NonNull
  public final LinearLayout userInfoInputErrorOnetimePasswordArea;

  @NonNull
  public final TextView userInfoInputErrorPhoneNumber;

  @NonNull
  public final LinearLayout userInfoInputErrorPhoneNumberArea;

  @NonNull
  public final TextView userInfoInputErrorZipCode;

  @NonNull
  public final LinearLayout userInfoInputErrorZipCodeArea;

  /**
   * Private, so bind is the only way to build an instance. It stores each reference as given and
   * relies on bind having already rejected nulls. Arguments are matched by position to the call in
   * bind, so adding a view means updating the field list, this signature and that call together.
   */
  private FragmentUserInfoInputErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull NoticeMessageView headerNoticeMessage, @NonNull TextView userInfoInputErrorAddress,
      @NonNull LinearLayout userInfoInputErrorAddressArea,
      @NonNull TextView userInfoInputErrorCity,
      @NonNull LinearLayout userInfoInputErrorCityArea,
      @NonNull TextView userInfoInputErrorDateOfBirth,
      @NonNull LinearLayout userInfoInputErrorDateOfBirthArea,
      @NonNull TextView userInfoInputErrorEmailAddress1,
      @NonNull LinearLayout userInfoInputErrorEmailAddress1Area,
      @NonNull TextView userInfoInputErrorEmailAddress2,
      @NonNull LinearLayout userInfoInputErrorEmailAddress2Area,
      @NonNull TextView userInfoInputErrorEmailAddress3,
      @NonNull LinearLayout userInfoInputErrorEmailAddress3Area,
      @NonNull TextView userInfoInputErrorIcCardInformation,
      @NonNull LinearLayout userInfoInputErrorIcCardInformationArea,
      @NonNull TextView userInfoInputErrorLoginPassword,
      @NonNull LinearLayout userInfoInputErrorLoginPasswordArea,
      @NonNull TextView userInfoInputErrorLoginPasswordCheck,
      @NonNull LinearLayout userInfoInputErrorLoginPasswordCheckArea,
      @NonNull TextView userInfoInputErrorName,
      @NonNull LinearLayout userInfoInputErrorNameArea,
      @NonNull TextView userInfoInputErrorNameKana,
      @NonNull LinearLayout userInfoInputErrorNameKanaArea,
      @NonNull TextView userInfoInputErrorOnetimePassword,
      @NonNull LinearLayout userInfoInputErrorOnetimePasswordArea,
      @NonNull TextView userInfoInputErrorPhoneNumber,
      @NonNull LinearLayout userInfoInputErrorPhoneNumberArea,
      @NonNull TextView userInfoInputErrorZipCode,
      @NonNull LinearLayout userInfoInputErrorZipCodeArea) {
    this.rootView = rootView;
    this.headerNoticeMessage = headerNoticeMessage;
    this.userInfoInputErrorAddress = userInfoInputErrorAddress;
    this.userInfoInputErrorAddressArea = userInfoInputErrorAddressArea;
    this.userInfoInputErrorCity = userInfoInputErrorCity;
    this.userInfoInputErrorCityArea = userInfoInputErrorCityArea;
    this.userInfoInputErrorDateOfBirth = userInfoInputErrorDateOfBirth;
    this.userInfoInputErrorDateOfBirthArea = userInfoInputErrorDateOfBirthArea;
    this.userInfoInputErrorEmailAddress1 = userInfoInputErrorEmailAddress1;
    this.userInfoInputErrorEmailAddress1Area = userInfoInputErrorEmailAddress1Area;
    this.userInfoInputErrorEmailAddress2 = userInfoInputErrorEmailAddress2;
    this.userInfoInputErrorEmailAddress2Area = userInfoInputErrorEmailAddress2Area;
    this.userInfoInputErrorEmailAddress3 = userInfoInputErrorEmailAddress3;
    this.userInfoInputErrorEmailAddress3Area = userInfoInputErrorEmailAddress3Area;
    this.userInfoInputErrorIcCardInformation = userInfoInputErrorIcCardInformation;
    this.userInfoInputErrorIcCardInformationArea = userInfoInputErrorIcCardInformationArea;
    this.userInfoInputErrorLoginPassword = userInfoInputErrorLoginPassword;
    this.userInfoInputErrorLoginPasswordArea = userInfoInputErrorLoginPasswordArea;
    this.userInfoInputErrorLoginPasswordCheck = userInfoInputErrorLoginPasswordCheck;
    this.userInfoInputErrorLoginPasswordCheckArea = userInfoInputErrorLoginPasswordCheckArea;
    this.userInfoInputErrorName = userInfoInputErrorName;
    this.userInfoInputErrorNameArea = userInfoInputErrorNameArea;
    this.userInfoInputErrorNameKana = userInfoInputErrorNameKana;
    this.userInfoInputErrorNameKanaArea = userInfoInputErrorNameKanaArea;
    this.userInfoInputErrorOnetimePassword = userInfoInputErrorOnetimePassword;
    this.userInfoInputErrorOnetimePasswordArea = userInfoInputErrorOnetimePasswordArea;
    this.userInfoInputErrorPhoneNumber = userInfoInputErrorPhoneNumber;
    this.userInfoInputErrorPhoneNumberArea = userInfoInputErrorPhoneNumberArea;
    this.userInfoInputErrorZipCode = userInfoInputErrorZipCode;
    this.userInfoInputErrorZipCodeArea = userInfoInputErrorZipCodeArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root on every call; through the ViewBinding interface this is how callers
    // reach the top of the bound tree.
    return rootView;
  }

  /**
   * Creates the tree from R.layout.fragment_user_info_input_error and then binds it. Callers who
   * already have an inflated view should call bind directly.
   */
  @NonNull
  public static FragmentUserInfoInputErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters suited to it.
    // Attachment is deferred (false here) and done below, so bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_user_info_input_error, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. When
    // it is false, parent may be null and the root is returned unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after attachment, so if bind throws, the view may already have been added to
    // the parent.
    return bind(root);
  }

  /**
   * Checks the ids one at a time in a fixed order and stops at the first one that
   * findChildViewById cannot locate inside rootView. The constructor runs only after all
   * twenty-nine lookups return views.
   */
  @NonNull
  public static FragmentUserInfoInputErrorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the value set just before a failed lookup is
    // still visible after the break. It always holds the id of the view currently being looked up.
    int id;
    // A break out of this block skips the return and falls through to the exception below. The
    // block works as one shared error path instead of a throw after every lookup.
    missingId: {
      // Each step assigns id before its lookup. If the assignment came after the lookup, the error
      // message would name the previous view instead of the missing one.
      id = R.id.header_notice_message;
      NoticeMessageView headerNoticeMessage = ViewBindings.findChildViewById(rootView, id);
      if (headerNoticeMessage == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_address;
      TextView userInfoInputErrorAddress = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorAddress == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_address_area;
      LinearLayout userInfoInputErrorAddressArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorAddressArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_city;
      TextView userInfoInputErrorCity = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorCity == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_city_area;
      LinearLayout userInfoInputErrorCityArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorCityArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_date_of_birth;
      TextView userInfoInputErrorDateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorDateOfBirth == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_date_of_birth_area;
      LinearLayout userInfoInputErrorDateOfBirthArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorDateOfBirthArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_email_address_1;
      TextView userInfoInputErrorEmailAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorEmailAddress1 == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_email_address_1_area;
      LinearLayout userInfoInputErrorEmailAddress1Area = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorEmailAddress1Area == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_email_address_2;
      TextView userInfoInputErrorEmailAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorEmailAddress2 == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_email_address_2_area;
      LinearLayout userInfoInputErrorEmailAddress2Area = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorEmailAddress2Area == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_email_address_3;
      TextView userInfoInputErrorEmailAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorEmailAddress3 == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_email_address_3_area;
      LinearLayout userInfoInputErrorEmailAddress3Area = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorEmailAddress3Area == null) {
        break missingId;
      }

      // Uses the mixed-case id noted on the field, and the _area id below keeps the same capital
      // I.
      id = R.id.user_info_input_error_ic_card_Information;
      TextView userInfoInputErrorIcCardInformation = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorIcCardInformation == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_ic_card_Information_area;
      LinearLayout userInfoInputErrorIcCardInformationArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorIcCardInformationArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_login_password;
      TextView userInfoInputErrorLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorLoginPassword == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_login_password_area;
      LinearLayout userInfoInputErrorLoginPasswordArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorLoginPasswordArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_login_password_check;
      TextView userInfoInputErrorLoginPasswordCheck = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorLoginPasswordCheck == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_login_password_check_area;
      LinearLayout userInfoInputErrorLoginPasswordCheckArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorLoginPasswordCheckArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_name;
      TextView userInfoInputErrorName = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorName == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_name_area;
      LinearLayout userInfoInputErrorNameArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorNameArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_name_kana;
      TextView userInfoInputErrorNameKana = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorNameKana == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_name_kana_area;
      LinearLayout userInfoInputErrorNameKanaArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorNameKanaArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_onetime_password;
      TextView userInfoInputErrorOnetimePassword = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorOnetimePassword == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_onetime_password_area;
      LinearLayout userInfoInputErrorOnetimePasswordArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorOnetimePasswordArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_phone_number;
      TextView userInfoInputErrorPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorPhoneNumber == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_phone_number_area;
      LinearLayout userInfoInputErrorPhoneNumberArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorPhoneNumberArea == null) {
        break missingId;
      }

      id = R.id.user_info_input_error_zip_code;
      TextView userInfoInputErrorZipCode = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorZipCode == null) {
        break missingId;
      }

      // This is the last check. If only the zip code area is missing, the twenty-eight earlier
      // lookups all succeed and the error still names this id.
      id = R.id.user_info_input_error_zip_code_area;
      LinearLayout userInfoInputErrorZipCodeArea = ViewBindings.findChildViewById(rootView, id);
      if (userInfoInputErrorZipCodeArea == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new FragmentUserInfoInputErrorBinding((RelativeLayout) rootView, headerNoticeMessage,
          userInfoInputErrorAddress, userInfoInputErrorAddressArea, userInfoInputErrorCity,
          userInfoInputErrorCityArea, userInfoInputErrorDateOfBirth,
          userInfoInputErrorDateOfBirthArea, userInfoInputErrorEmailAddress1,
          userInfoInputErrorEmailAddress1Area, userInfoInputErrorEmailAddress2,
          userInfoInputErrorEmailAddress2Area, userInfoInputErrorEmailAddress3,
          userInfoInputErrorEmailAddress3Area, userInfoInputErrorIcCardInformation,
          userInfoInputErrorIcCardInformationArea, userInfoInputErrorLoginPassword,
          userInfoInputErrorLoginPasswordArea, userInfoInputErrorLoginPasswordCheck,
          userInfoInputErrorLoginPasswordCheckArea, userInfoInputErrorName,
          userInfoInputErrorNameArea, userInfoInputErrorNameKana, userInfoInputErrorNameKanaArea,
          userInfoInputErrorOnetimePassword, userInfoInputErrorOnetimePasswordArea,
          userInfoInputErrorPhoneNumber, userInfoInputErrorPhoneNumberArea,
          userInfoInputErrorZipCode, userInfoInputErrorZipCodeArea);
    }
    // getResourceName yields the full "package:type/entry" form, for example
    // "jp.co.jalrelin.exreserve:id/user_info_input_error_city". That makes the message identify
    // the layout id directly.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no throws clause. If the layout lacks
    // both the address TextView and the zip code area, only the address id is reported, because
    // checking stopped at the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
