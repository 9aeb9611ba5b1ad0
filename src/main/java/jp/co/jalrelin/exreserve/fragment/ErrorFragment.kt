/*
 * Shows an error screen. Its title, description, debug message and button text come from an
 * ErrorFragmentValue, which arguments can override. create packs the options into a Bundle,
 * onCreate unpacks them into fields, and onViewCreated builds the screen from those fields, so the
 * fields must be filled before the view is built. The button reports a retry to the host activity
 * when that activity implements OnErrorFragmentListener; the listener is held from onAttach to
 * onDetach. SORRY errors also show outside links and log analytics events. Suspended-sale
 * navigator errors show a link to the URL passed in.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentErrorBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.ErrorFragmentValue
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType

/**
 * エラー時に表示されるフラグメントです.
 *
 */
class ErrorFragment : BaseFragment() {

  /**
   * The click handlers take the fragment as self, so they can live in the companion and still
   * reach its members.
   */
  companion object {
    /**
     * [ErrorFragment] を生成します.
     *
     * @param value エラー種別.
     * @param buttonTitleResId ボタン文字列リソースID.
     * @param debugErrorMessage デバッグ用エラーメッセージ.
     * @param navigatorErrorType Navigator に通信エラーがあった時のエラータイプ.
     * @param linkUrl リンク先URL.
     * @return [ErrorFragment] の指定が可能なフラグメント.
     */
    fun create(
      value: ErrorFragmentValue,
      @StringRes buttonTitleResId: Int?,
      debugErrorMessage: String? = null,
      navigatorErrorType: NavigatorErrorType? = null,
      linkUrl: String? = null
    ): ErrorFragment {
      val fragment = ErrorFragment()
      val bundle = Bundle()
      // The key is the enum's simple class name, and onCreate reads it with the same key. This is
      // the only argument that is always written.
      bundle.putSerializable(ErrorFragmentValue::class.java.simpleName, value)
      // Optional arguments are written only when non-null, so their absence tells onCreate that no
      // value was given. This matters for the Int, because getInt would otherwise return 0.
      buttonTitleResId?.let {
        bundle.putInt("button_title_res_id", it)
      }
      debugErrorMessage?.let {
        bundle.putString("debug_error_message", it)
      }
      navigatorErrorType?.let {
        bundle.putSerializable(NavigatorErrorType::class.java.simpleName, it)
      }
      linkUrl?.let {
        bundle.putString("link_url", it)
      }
      fragment.arguments = bundle

      return fragment
    }

    /**
     * ボタンが押下されたときの処理です.
     *
     * @property self 自信のクラス
     * @property view ボタンのViewインスタンス
     */
    private fun onButtonClicked(self: ErrorFragment, view: View) {
      // The retry is only forwarded to the host, and nothing happens if the host did not implement
      // the listener.
      self.notifyListener()
    }

    /**
     * EX リンクが押下された時の処理を行う.
     *
     * @property self 自分自身のフラグメントインスタンス.
     * @property view ボタンのViewインスタンス.
     */
    private fun onSorryLinkClicked(self: ErrorFragment, view: View) {
      // アクセス解析 start.
      self.logAnalyticsEvent("select_content", bundleOf(
        "content_type" to AnalyticsConstants.TOUCH_SORRY_EX_LINK.value,
      ))
      // アクセス解析 end.

      val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://rail-booking.example/topics/"))
      self.startActivity(intent)
    }

    /**
     * SMART リンクが押下された時の処理を行う.
     *
     * @property self 自分自身のフラグメントインスタンス.
     * @property view ViewのViewインスタンス.
     */
    private fun onSmartLinkClicked(self: ErrorFragment, @Suppress("UNUSED_PARAMETER") view: View) {
      // アクセス解析 start.
      self.logAnalyticsEvent("select_content", bundleOf(
        "content_type" to AnalyticsConstants.TOUCH_SORRY_SMART_LINK.value,
      ))
      // アクセス解析 end.

      self.startActivity(
        Intent(
          Intent.ACTION_VIEW,
          if (Binary.isForeign) {
            // Foreign builds open the English topics page, and other builds open the default page.
            Uri.parse("https://ticket-app.example/en/topics/")
          } else {
            Uri.parse("https://ticket-app.example/topics/")
          }
        )
      )
    }

    /**
     * クリック時の処理です.
     *
     * @property self 自信のクラス
     * @property view ボタンのViewインスタンス
     */
    private fun onLinkClicked(self: ErrorFragment, view: View) {
      // Opens the link_url passed to create; this link is only shown when linkUrl is non-empty.
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(self.linkUrl))
      self.startActivity(intent)
    }
  }

  /** フラグメントのイベントをリッスンします. */
  private var listener: OnErrorFragmentListener? = null

  /** Viewの参照. */
  private var _binding: FragmentErrorBinding? = null

  /** Viewの参照. [_binding] が null の場合は例外をスローします. */
  private val binding: FragmentErrorBinding get() = _binding!!

  /** エラー種別. */
  private lateinit var errorFragmentValue: ErrorFragmentValue

  /** ボタン文字列リソースID. */
  @StringRes
  private var buttonTitleResId: Int? = null

  /** デバッグ用エラーメッセージ. */
  private var debugErrorMessage: String? = null

  /** ボタン. */
  private lateinit var button: Button

  /** エラーレイアウト. */
  private var errorLayout: RelativeLayout? = null

  /** デバッグ用エラーメッセージテキスト. */
  private lateinit var errorMessageText: TextView

  /** [secondaryLayout]その他レイアウト. */
  private var secondaryLayout: RelativeLayout? = null

  /** [secondaryLayout]詳細メッセージ. */
  private var detailText: TextView? = null

  /** Navigatorのエラータイプ. */
  private var navigatorErrorType: NavigatorErrorType? = null

  /** リンク先URL */
  private var linkUrl: String? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Only a host activity that implements the interface receives retry events; otherwise listener
    // stays null and the button does nothing.
    if (context is OnErrorFragmentListener) {
      listener = context
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let { bundle ->
      errorFragmentValue = bundle.getSerializable(ErrorFragmentValue::class.java.simpleName) as ErrorFragmentValue
      // containsKey is checked because getInt returns 0 for a missing key, and that 0 would be
      // taken as a resource ID. Null here means the enum's button title is used instead.
      buttonTitleResId = if (bundle.containsKey("button_title_res_id")) {
        bundle.getInt("button_title_res_id")
      } else {
        null
      }
      debugErrorMessage = bundle.getString("debug_error_message")
      navigatorErrorType = bundle.getSerializable(NavigatorErrorType::class.java.simpleName) as NavigatorErrorType?
      linkUrl = bundle.getString("link_url")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // View binding 作成.
    _binding = FragmentErrorBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // View binding 解放.
    _binding = null
  }

  override fun onDetach() {
    super.onDetach()
    // Cleared so the fragment does not keep the detached activity.
    listener = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    this.button = binding.button
    this.errorLayout = binding.errorLayout
    this.errorMessageText = binding.errorMessageText
    this.secondaryLayout = binding.secondaryLayout
    this.detailText = binding.detailText

    val context: Context = context!!
    val title = errorFragmentValue.getTitle(context)
    val description = errorFragmentValue.getDescription(context)
    // An explicit debug message passed to create wins over the enum's default error message.
    val debugErrorMessage = this.debugErrorMessage ?: errorFragmentValue.getErrorMessage(context)
    val buttonTitle = errorFragmentValue.getButtonTitle(context)

    // タイトル/説明/デバッグ文言/ボタン文字列を設定する
    val buttonTitleRet = buttonTitleResId?.let {
      // For example, if create got a resource ID, that string is used; with null, the enum's
      // button title is used.
      getString(it)
    } ?: buttonTitle
    // Resource text may hold the two characters backslash and n. Each such pair is replaced by a
    // real line break, so one stored line shows as two.
    val titleText = title.replace("\\n", "\n")
    val descriptionText = description.replace("\\n", "\n")
    val debugErrorMessageText = debugErrorMessage.replace("\\n", "\n")

    // エラー画面作成
    binding.noticeMessageView.apply {
      text = titleText
      detailText = descriptionText
    }
    // An empty string leaves the layout's default text in place instead of blanking it; the same
    // holds for the button title below.
    if (debugErrorMessageText.isNotEmpty()) {
      errorMessageText.text = debugErrorMessageText
    }
    if (buttonTitleRet.isNotEmpty()) {
      button.text = buttonTitleRet
    }

    // The retry button is wired for every error type, not only SORRY.
    button.setOnClickListener {
      onButtonClicked(this, it)
    }

    // SORRY の場合はリンクを表示する
    if (errorFragmentValue == ErrorFragmentValue.SORRY) {
      // アクセス解析 start.
      logAnalyticsEvent("view_item_list", bundleOf(
        "item_category" to AnalyticsConstants.OPEN_SORRY_ERROR.value
      ))
      // アクセス解析 end.

      binding.viewLink.visibility = View.VISIBLE

      // 海外版では EX のリンクを隠す
      val hideExpress = Binary.currentBinary() == Binary.FOREIGN_ANDROID
      // The EX link row and its divider are hidden together on the foreign Android binary, so no
      // stray divider is left.
      binding.expressLinkItem.visibility = if (hideExpress) {
        View.GONE
      } else {
        View.VISIBLE
      }

      binding.divider2.visibility = if (hideExpress) {
        View.GONE
      } else {
        View.VISIBLE
      }

      binding.expressLinkItem.setOnClickListener {
        onSorryLinkClicked(this, it)
      }
      binding.smartLinkItem.setOnClickListener {
        onSmartLinkClicked(this, it)
      }
    } else if (navigatorErrorType == NavigatorErrorType.TRAINS_CURRENTLY_SUSPENDED_FOR_SALE) {
      // The suspended-sale link appears only when a non-empty URL was passed; otherwise nothing
      // extra is shown.
      if (!linkUrl.isNullOrEmpty()) {
        binding.viewLink2.visibility = View.VISIBLE
        binding.linkText2.apply {
          text = context.getString(R.string.train_list_stopping_release)
          setOnClickListener {
            onLinkClicked(this@ErrorFragment, it)
          }
        }
      }
    }
  }

  /**
   * Does nothing when no listener is attached.
   */
  private fun notifyListener() {
    listener?.onErrorRetry()
  }

  /**
   * フラグメントのイベントをリッスンします.
   */
  interface OnErrorFragmentListener {
    /**
     * エラー時にリトライが呼ばれます.
     */
    fun onErrorRetry()
  }
}
