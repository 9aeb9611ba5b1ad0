/*
 * Binds the help button, notice image and message text of the view_equipment_notice layout to
 * final fields on a ConstraintLayout root. inflate builds the layout and hands its root to bind,
 * and bind can also take a root that already exists. bind looks up the three children in order,
 * stops at the first one missing and throws with its resource name; otherwise it constructs the
 * binding.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

/**
 * ViewBinding converted automatically from <code>view_equipment_notice.xml</code>
 */
public final class ViewEquipmentNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AppCompatImageButton; the variable in bind has the same type, so the found view must be of
   * that class.
   */
  @NonNull
  public final AppCompatImageButton helpImageButton;

  @NonNull
  public final AppCompatImageView noticeImageView;

  @NonNull
  public final TextView noticeMessageTextView;

  private ViewEquipmentNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton helpImageButton, @NonNull AppCompatImageView noticeImageView,
      @NonNull TextView noticeMessageTextView) {
    this.rootView = rootView;
    this.helpImageButton = helpImageButton;
    this.noticeImageView = noticeImageView;
    this.noticeMessageTextView = noticeMessageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEquipmentNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false to get the layout root back; with attachToParent true the
    // root is added to parent by hand, so parent must be non-null.
    View root = inflater.inflate(R.layout.view_equipment_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException for the first absent child, in the order help_image_button,
   * notice_image_view, notice_message_text_view, and with ClassCastException if the root is not a
   * ConstraintLayout.
   */
  @NonNull
  public static ViewEquipmentNoticeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks here with id holding the id that was not found; the constructor
    // call inside runs only when all three succeed.
    missingId: {
      id = R.id.help_image_button;
      AppCompatImageButton helpImageButton = ViewBindings.findChildViewById(rootView, id);
      if (helpImageButton == null) {
        break missingId;
      }

      id = R.id.notice_image_view;
      AppCompatImageView noticeImageView = ViewBindings.findChildViewById(rootView, id);
      if (noticeImageView == null) {
        break missingId;
      }

      id = R.id.notice_message_text_view;
      TextView noticeMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (noticeMessageTextView == null) {
        break missingId;
      }

      return new ViewEquipmentNoticeBinding((ConstraintLayout) rootView, helpImageButton,
          noticeImageView, noticeMessageTextView);
    }
    // Turns the failed id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
