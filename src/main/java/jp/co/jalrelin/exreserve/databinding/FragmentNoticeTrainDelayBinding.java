/*
 * Binds the fragment_notice_train_delay layout to seven typed child views under a ConstraintLayout
 * root, among them two IconButton views and a NoticeMessageView. inflate builds the tree and
 * passes it to bind. bind looks up each id in a fixed order and builds the holder only when all
 * seven are present. The first missing id is reported by resource name in a NullPointerException.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.IconButton;
import jp.co.jalrelin.exreserve.view.NoticeMessageView;

public final class FragmentNoticeTrainDelayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final NoticeMessageView noticeMessageView;

  @NonNull
  public final ScrollView noticeScrollView;

  @NonNull
  public final TextView trainDelayNoticeLogin;

  /**
   * Declared as a plain View, so bind accepts any widget type at train_delay_notice_message_bg.
   * Only View methods are available without a cast.
   */
  @NonNull
  public final View trainDelayNoticeMessageBg;

  /**
   * The view at this id in the layout must be an IconButton or a subclass of it, because bind
   * assigns the lookup to that type.
   */
  @NonNull
  public final IconButton trainDelayNoticeProcedures;

  @NonNull
  public final IconButton trainDelayNoticeServiceStatus;

  /**
   * Only bind calls this, after all seven lookups are non-null. The argument order must match that
   * call.
   */
  private FragmentNoticeTrainDelayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageTextView, @NonNull NoticeMessageView noticeMessageView,
      @NonNull ScrollView noticeScrollView, @NonNull TextView trainDelayNoticeLogin,
      @NonNull View trainDelayNoticeMessageBg,
      @NonNull IconButton trainDelayNoticeProcedures,
      @NonNull IconButton trainDelayNoticeServiceStatus) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.noticeMessageView = noticeMessageView;
    this.noticeScrollView = noticeScrollView;
    this.trainDelayNoticeLogin = trainDelayNoticeLogin;
    this.trainDelayNoticeMessageBg = trainDelayNoticeMessageBg;
    this.trainDelayNoticeProcedures = trainDelayNoticeProcedures;
    this.trainDelayNoticeServiceStatus = trainDelayNoticeServiceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticeTrainDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout parameters. The addView below attaches
    // on request and fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_notice_train_delay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id first, so whichever lookup breaks out leaves id pointing at the missing
   * view.
   */
  @NonNull
  public static FragmentNoticeTrainDelayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.notice_message_view;
      NoticeMessageView noticeMessageView = ViewBindings.findChildViewById(rootView, id);
      if (noticeMessageView == null) {
        break missingId;
      }

      id = R.id.notice_scroll_view;
      ScrollView noticeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (noticeScrollView == null) {
        break missingId;
      }

      id = R.id.train_delay_notice_login;
      TextView trainDelayNoticeLogin = ViewBindings.findChildViewById(rootView, id);
      if (trainDelayNoticeLogin == null) {
        break missingId;
      }

      id = R.id.train_delay_notice_message_bg;
      View trainDelayNoticeMessageBg = ViewBindings.findChildViewById(rootView, id);
      if (trainDelayNoticeMessageBg == null) {
        break missingId;
      }

      id = R.id.train_delay_notice_procedures;
      IconButton trainDelayNoticeProcedures = ViewBindings.findChildViewById(rootView, id);
      if (trainDelayNoticeProcedures == null) {
        break missingId;
      }

      id = R.id.train_delay_notice_service_status;
      IconButton trainDelayNoticeServiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (trainDelayNoticeServiceStatus == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentNoticeTrainDelayBinding((ConstraintLayout) rootView, messageTextView,
          noticeMessageView, noticeScrollView, trainDelayNoticeLogin, trainDelayNoticeMessageBg,
          trainDelayNoticeProcedures, trainDelayNoticeServiceStatus);
    }
    // Example: if train_delay_notice_procedures is absent, the first five lookups succeed and id
    // holds that id. The message names it, and service_status is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
