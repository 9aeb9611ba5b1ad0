/*
 * Base fragment for editing reservation-holder details. It reads a UserInfoViewModel and an
 * optional MembershipStatusType from its arguments, and it copies the values of the input views
 * that subclasses set up into that view model. Lifecycle order matters: onViewCreated runs
 * initViews and initListeners before onResume attaches a post code watcher. The watcher sends
 * seven-character post codes to the host's listener, and applyAddressSearchResult later writes the
 * lookup result into the address fields. saveUserInfo fills the view model first and then calls
 * the subclass hook onSaveInputs.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.activity.EditUserActivity
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.GenderType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.enums.Prefectures
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.response.FindAddressApiResponse
import jp.co.jalrelin.exreserve.view.SpinnerView
import jp.co.jalrelin.exreserve.view.SwitchableTextView
import jp.co.jalrelin.exreserve.view.info.UserInfoListView
import jp.co.jalrelin.exreserve.view.mail.MailInputIncreasingView
import jp.co.jalrelin.exreserve.view.search.SeparatedSpinnerView
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

/**
 * 予約者情報編集系画面のフラグメントの基底クラス。
 */
abstract class BaseEditUserInfoFragment : DetectPopBackStackFragment() {

    companion object {

        /** 会員状態種別の引数キー */
        const val ARG_MEMBERSHIP_STATUS_TYPE = "arg_membership_status_type"

        /**
         * The cast is to a non-null type, so this throws if the arguments are missing or hold no
         * value under the view model's simple class name.
         */
        private fun readViewModel(fragment: BaseEditUserInfoFragment): UserInfoViewModel {
            return fragment.arguments?.getSerializable(UserInfoViewModel::class.java.simpleName)
                    as UserInfoViewModel
        }

        /**
         * A nullable cast, so a missing argument yields null instead of throwing.
         */
        private fun readMembershipStatusType(fragment: BaseEditUserInfoFragment): MembershipStatusType? {
            return fragment.arguments?.getSerializable(ARG_MEMBERSHIP_STATUS_TYPE)
                    as MembershipStatusType?
        }

        /**
         * Reads the private mListener, and the post code watcher reaches the host through this
         * property.
         */
        private val BaseEditUserInfoFragment.listener: EditUserInfoBaseListener?
            get() = this.mListener
    }

    /** リスナ */
    private var mListener: EditUserInfoBaseListener? = null

    /** 予約者情報ビューモデル */
    val viewModel by lazy { readViewModel(this) }

    val membershipStatusType by lazy { readMembershipStatusType(this) }

    /** 予約者情報専用ビュー */
    protected lateinit var userInfoListView: UserInfoListView

    /** 電話番号テキスト */
    protected lateinit var phoneNumberText: TextInputEditText

    /** 性別スピナー */
    protected lateinit var genderSpinnerView: SpinnerView

    /** 郵便番号テキスト */
    protected lateinit var postCodeTextView: TextInputEditText

    /** 都道府県スピナー */
    protected lateinit var addressStateSpinnerView: SpinnerView

    /** 市区町村テキスト */
    protected lateinit var addressCityTextView: TextInputEditText

    /** 番地等テキスト */
    protected lateinit var addressLineTextView: TextInputEditText

    /** 最寄駅スピナー */
    protected lateinit var nearestStationSpinnerView: SeparatedSpinnerView

    /** メールアドレス入力ビュー */
    protected lateinit var mailInputBoxView: MailInputIncreasingView

    /** 確認スイッチ */
    protected lateinit var confirmationSwitchTextView: SwitchableTextView

    /** 情報スイッチ */
    protected lateinit var informationSwitchTextView: SwitchableTextView

    /** 情報スイッチ(九州) */
    protected lateinit var kyushuInformationSwitchTextView: SwitchableTextView

    /** 情報スイッチ(東海) */
    protected lateinit var tokaiInformationSwitchTextView: SwitchableTextView

    /** 情報スイッチ(山陽) */
    protected lateinit var sanyoInformationSwitchTextView: SwitchableTextView

    /** レコメンド情報スイッチ */
    protected lateinit var recommendInfoSwitchTextView: SwitchableTextView

    /**
     * Assigned by subclasses; the base class never reads it.
     */
    protected lateinit var actionButton: Button

    protected lateinit var infoTextView: TextView

    /** 都道府県名 */
    protected var prefectureNames = listOf<String>()

    /** 郵便番号入力を監視するTextWatcher */
    private var textWatcher: TextWatcher? = null

    /**
     * Fragmentのライフサイクル
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is only set when the host context implements EditUserInfoBaseListener;
        // otherwise it stays null and post code completions are silently dropped.
        if (context is EditUserInfoBaseListener) {
            mListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so the fragment holds no reference to a host it no longer belongs to.
        mListener = null
    }

    override fun onResume() {
        super.onResume()
        // A new watcher is built on each resume and removed in onPause, so callbacks only fire
        // while resumed and never pile up across resume cycles.
        textWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not implemented
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not implemented
            }

            override fun afterTextChanged(editable: Editable?) {
                // Fires only at exactly seven characters: typing "1234567" notifies once, an
                // eighth character gives length 8 and no call, and deleting back to seven notifies
                // again.
                if (editable != null && editable.length == 7) {
                    listener?.onPostCodeComplete(editable.toString())
                }
            }
        }
        // postCodeTextView must already be assigned by initViews, which onViewCreated runs before
        // the fragment resumes.
        postCodeTextView.addTextChangedListener(textWatcher)
    }

    override fun onPause() {
        super.onPause()
        textWatcher?.let {
            postCodeTextView.removeTextChangedListener(it)
        }
        // Nulling the field makes a second onPause a no-op.
        textWatcher = null
    }

    /**
     * Fragmentのライフサイクル
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        // Views are initialized before listeners so that initListeners can use the lateinit views
        // assigned here.
        initViews()
        initListeners()
    }

    /**
     * バックスタックがポップされたタイミング。
     */
    override fun onPopBackStack() {
        // Returning from the back stack re-applies the title and style, which another screen may
        // have changed.
        setupActionBar()
    }

    /**
     * アクションバーを設定する。
     */
    private fun setupActionBar() {
        // Throws ClassCastException if the host is not an EditUserActivity.
        val activity = this.activity as EditUserActivity
        setupActionBarWithStyle(
                if (activity.isTransitionsViaAllMailsUndelivered) {
                    ActionBarStyle.NO_DRAWER
                } else {
                    ActionBarStyle.NORMAL
                },
                getString(R.string.user_info_edit_title))
    }

    /**
     * 予約者情報を更新する。
     */
    fun saveUserInfo() {
        // The view model is filled first so that onSaveInputs sees the current inputs.
        saveInputsToViewModel()

        onSaveInputs()
    }

    /**
     * 入力項目をビューモデルに保存する。
     */
    open fun saveInputsToViewModel() {

        // 電話番号。
        viewModel.icCardIssuer = phoneNumberText.text.toString()

        // 性別。
        viewModel.gender = if (genderSpinnerView.visibility == View.VISIBLE) {
            // A hidden spinner or an out-of-range position falls back to UNSELECTED; for example,
            // a selectedPosition of -1 makes getOrNull return null.
            viewModel.genderTypes.getOrNull(genderSpinnerView.selectedPosition)
                    ?: GenderType.UNSELECTED
        } else {
            GenderType.UNSELECTED
        }

        // 自宅住所: 郵便番号。
        viewModel.street = postCodeTextView.text.toString()

        // 自宅住所: 都道府県。
        viewModel.municipality = prefectureNames.getOrNull(addressStateSpinnerView.selectedPosition)
                ?: ""

        // 自宅住所: 市区町村。
        viewModel.city = addressCityTextView.text.toString()

        // 自宅住所: 番地。
        viewModel.streetAddress = addressLineTextView.text.toString()

        // 最寄駅: 駅名。
        viewModel.station = if (nearestStationSpinnerView.visibility == View.VISIBLE) {
            // Same fallback as gender: a hidden spinner or an unmatched position gives
            // StationCode.UNKNOWN.
            viewModel.stations.getOrNull(nearestStationSpinnerView.selectedPosition)
                    ?: StationCode.UNKNOWN
        } else {
            StationCode.UNKNOWN
        }

        // メールアドレス。
        viewModel.mailInputItems = mailInputBoxView.getMailInputItems()

        // The confirmation switch state is stored in isMailBounced.
        viewModel.isMailBounced = confirmationSwitchTextView.isChecked

        // The information switch state is stored in isCardRegistered.
        viewModel.isCardRegistered = informationSwitchTextView.isChecked

        // 海外向けの場合は区間別スイッチの代わりに情報スイッチの値を使う。
        viewModel.isEditing = if (Binary.isForeign) informationSwitchTextView.isChecked
        else tokaiInformationSwitchTextView.isChecked

        // In foreign builds, isEditing, isVerified and isSmsVerified all take the single
        // information switch value.
        viewModel.isVerified = if (Binary.isForeign) informationSwitchTextView.isChecked
        else sanyoInformationSwitchTextView.isChecked

        viewModel.isSmsVerified = if (Binary.isForeign) informationSwitchTextView.isChecked
        else kyushuInformationSwitchTextView.isChecked

        // レコメンド情報。
        viewModel.isMailSubscribed = recommendInfoSwitchTextView.isChecked
    }

    /**
     * ビュー設定。
     */
    abstract fun initViews()

    /**
     * イベント設定。
     */
    protected abstract fun initListeners()

    /**
     * 入力値を保存する。
     */
    protected abstract fun onSaveInputs()

    /**
     * 自宅住所の検索結果を適用する。
     *
     * @param postCode 検索した郵便番号
     * @param address [FindAddressApiResponse]
     */
    fun applyAddressSearchResult(postCode: String, address: FindAddressApiResponse) {
        // Drops stale results: if the field changed after the search, for example from "1000001"
        // to "100000", the response no longer matches and is ignored.
        if (postCode != postCodeTextView.text.toString()) {
            return
        }
        // indexOf returns -1 on a miss, and both -1 and a match at index 0 fall back to the index
        // of NOT_SELECTED within Prefectures.values().
        val prefecturePosition = prefectureNames.indexOf(address.prefecture).let {
            if (it <= 0) Prefectures.values().indexOf(Prefectures.NOT_SELECTED) else it
        }
        addressStateSpinnerView.selectedPosition = prefecturePosition
        // City and street are joined, with null parts treated as empty, so city "A" with a null
        // street gives "A".
        addressCityTextView.setText((address.city ?: "") + (address.street ?: ""))
        // The address line is cleared because it belonged to the previous address.
        addressLineTextView.setText("")
    }

    /**
     * リスナ
     */
    interface EditUserInfoBaseListener {

        /**
         * 郵便番号入力完了を通知。
         *
         * @param postCode 郵便番号
         */
        fun onPostCodeComplete(postCode: String)
    }

}
