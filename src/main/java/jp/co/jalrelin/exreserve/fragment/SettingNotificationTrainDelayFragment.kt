/*
 * Shows the train-delay notification settings screen. It reads the screen type, the current
 * NotificationTrainDelay and an optional CredentialType from the arguments that newInstance
 * builds, then fills two switches and two spinners from them. While the user edits, the spinners
 * stay enabled only while a delay notification is on. On submit it logs analytics events chosen by
 * screen type and sign-in type, builds a new NotificationTrainDelay from the widget state, and
 * passes it to the host Activity through OnNotificationTrainDelayListener; cancel goes the same
 * way. The binding is usable only between onCreateView and onDestroyView, and the listener is set
 * only between onAttach and onDetach.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentSettingNotificationTrainDelayBinding
import jp.co.jalrelin.exreserve.extension.isOverseasMode
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.manager.NotificationTrainDelayManager
import jp.co.jalrelin.exreserve.model.NotificationTrainDelay
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.model.enums.CredentialType

/**
 * 運転見合わせ通知設定画面Fragment
 */
class SettingNotificationTrainDelayFragment : DetectPopBackStackFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading b outside that window throws.
     */
    private var binding: FragmentSettingNotificationTrainDelayBinding? = null

    /**
     * Binding
     */
    private val b get() = binding!!

    /**
     * リスナー
     */
    private var listener: OnNotificationTrainDelayListener? = null

    /**
     * 画面種別
     */
    private val screenType: Type by lazy { extractScreenType() }

    /**
     * 現在の設定値
     */
    private val currentSettings: NotificationTrainDelay by lazy { extractCurrentSettings() }

    /**
     * サインイン種別
     */
    private val credentialType: CredentialType? by lazy { extractCredentialType() }

    /**
     * 運転見合わせ通知設定を実装するリスナー
     *
     */
    interface OnNotificationTrainDelayListener {
        /**
         * 設定の確定メソッド
         *
         * @param type 画面種別
         * @param setting 確定された通知設定
         */
        fun onSettingsConfirmed(type: Type, setting: NotificationTrainDelay)

        /**
         * キャンセルメソッド
         *
         */
        fun onCancelled()
    }

    /**
     * Only an Activity that implements the interface becomes the listener; otherwise listener
     * stays null and the confirm and cancel taps reach no one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 親Activityがインターフェースを実装していれば取得
        if (context is OnNotificationTrainDelayListener) {
            listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference means the fragment holds no view objects between onDestroyView
        // and a later onCreateView.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with onAttach so no callback is sent to a host that is no longer attached.
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves it to the fragment system to add the returned root to container.
        binding = FragmentSettingNotificationTrainDelayBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // タイトル
        setupToolbarTitle(getString(R.string.notification_train_delay_menu_title), true)

        // 運転見合わせ通知設定セクションを初期化します。
        b.trainDelayNotificationSwitch.apply {
            // The checked listener is attached after the initial value is set, and
            // updateSpinnerEnabled is called explicitly further down to apply the initial spinner
            // state.
            isChecked = currentSettings.isEnabledLongDelayNotify
            setOnCheckedListener { value ->
                onDelaySwitchChanged(value)
            }
        }
        // 運転見合わせ通知(SMS)
        b.smsNotificationSwitch.apply {
            // When SMS was not available initially, the switch is shown off and disabled whatever
            // the stored SMS flag says; for example, init=false with SMS=true shows unchecked and
            // greyed out.
            isChecked =
                when (currentSettings.isEnabledSMSNotificationInit) {
                    true -> currentSettings.isEnabledSMSNotification
                    false -> false
                }
            setEnable(currentSettings.isEnabledSMSNotificationInit)
            setOnCheckedListener { value ->
                onSmsSwitchChanged(value)
            }
        }
        // 遅延時間の選択肢を構築します。
        b.delayTimeSpinner.apply {
            // Each choice is turned into text by the model's formatter in list order, so spinner
            // position i matches choiceListForLongDelay[i]; submitSettings relies on this to map
            // the position back to a value.
            setStringList(currentSettings.choiceListForLongDelay.map {
                NotificationTrainDelay.getLongDelayChoiceText(context, it)
            })
            // indexOf returns -1 when the stored choice is not in the list, and coerceAtLeast(0)
            // then selects the first entry; for example, list [a, b] with stored c gives position
            // 0.
            selectedPosition = currentSettings.choiceListForLongDelay.indexOf(currentSettings.longDelayChoice).coerceAtLeast(0)
        }
        // 時刻の選択肢を構築。
        b.notificationTimingSpinner.apply {
            setStringList(currentSettings.choiceListForSendTime.map {
                NotificationTrainDelay.getSendTimeText(context, it)
            })
            // Same position mapping for the send time, and an unknown stored sendTime also falls
            // back to position 0.
            selectedPosition = currentSettings.choiceListForSendTime.indexOf(currentSettings.sendTime).coerceAtLeast(0)
        }
        // プッシュ通知設定は設定画面でのみ表示されます。
        b.reservationListDisplayAtPushSettingSwitch.run {
            // Hiding this switch outside SETTING mode also decides in submitSettings whether
            // isEnabledPushNotification is sent as a value or as null.
            visibility = if (screenType.isSettingMode) View.VISIBLE else View.GONE
        }
        // 設定画面でのみ表示
        b.pushSettingNoteLayout.root.run {
            visibility = if (screenType.isSettingMode) View.VISIBLE else View.GONE
        }
        // プッシュ通知設定の状態を反映
        b.reservationListDisplayAtPushSettingSwitch.isChecked =
            NotificationTrainDelayManager.isPushEnabled(requireContext())
        // 国際版では運転見合わせ通知(SMS)を非表示
        if (Binary.isForeign) {
            // A hidden SMS switch is ignored by updateSpinnerEnabled, which counts SMS only when
            // it is visible; this runs before that call so the initial spinner state sees it.
            b.smsNotificationSwitch.visibility = View.GONE
        }
        // 初期状態でスピナーの有効/無効を適用
        updateSpinnerEnabled()
        // キャンセルボタン
        b.cancelButton.setOnClickListener {
            notifyCancel()
        }
        // 確定ボタン
        b.submitButton.run {
            // The label comes from the screen type, because SETTING, REGISTER and REGISTER_FIX
            // each carry their own string resource.
            setText(screenType.buttonTextResId)
            setOnClickListener {
                submitSettings()
            }
        }

    }

    /**
     * Sets the same toolbar title as onViewCreated again when this fragment is shown after a
     * back-stack pop.
     */
    override fun onPopBackStack() {
        // タイトル
        setupToolbarTitle(getString(R.string.notification_train_delay_menu_title), true)
    }

    /**
     * 設定確定処理を行います。
     * 現在の UI の入力値から新しい [NotificationTrainDelay] を構築し、
     * 画面種別に応じた解析ログを送信したのちリスナーへ通知します。
     */
    private fun submitSettings() {
        val tmpScreenType = screenType
        // Analytics depend on screen type: REGISTER logs one event whose item_id depends on
        // credential type and overseas mode, SETTING logs three fixed events, and REGISTER_FIX
        // logs nothing.
        if (tmpScreenType == Type.REGISTER) {
            // A null credentialType, which is the newInstance default, falls to the else branch
            // and logs nothing.
            when (credentialType) {
                // スマートEX
                CredentialType.SMART_EX -> {
                    if (isOverseasMode()) {
                        logAnalyticsEvent(
                            "select_content",
                            bundleOf(
                                "content_type" to AnalyticsConstants.TOUCH_NEXT_NOTIFICATION_TRAIN_DELAY.value,
                                "item_id" to AnalyticsConstants.TOUCH_NEXT_NOTIFICATION_TRAIN_DELAY.itemId!!
                                    .foreignId
                            )
                        )
                    } else {
                        logAnalyticsEvent(
                            "select_content",
                            bundleOf(
                                "content_type" to AnalyticsConstants.TOUCH_NEXT_NOTIFICATION_TRAIN_DELAY.value,
                                "item_id" to AnalyticsConstants.TOUCH_NEXT_NOTIFICATION_TRAIN_DELAY.itemId!!
                                    .smartExId
                            )
                        )
                    }
                }
                // 新幹線eチケットサービス、J-WEST
                CredentialType.EXPRESS_RESERVE, CredentialType.J_WEST -> {
                    // Both credential types report the same expressReserveId item id.
                    logAnalyticsEvent(
                        "select_content",
                        bundleOf(
                            "content_type" to AnalyticsConstants.TOUCH_NEXT_NOTIFICATION_TRAIN_DELAY.value,
                            "item_id" to AnalyticsConstants.TOUCH_NEXT_NOTIFICATION_TRAIN_DELAY.itemId!!
                                .expressReserveId
                        )
                    )
                }
                // null
                else -> {}
            }
        } else if (tmpScreenType == Type.SETTING) {
            // 通知スイッチのタップ
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_NOTIFICATION.value)
            )
            // 遅延時間のタップ
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_DELAY_TIME.value)
            )
            // 通知タイミングのタップ
            logAnalyticsEvent(
                "select_content",
                bundleOf("content_type" to AnalyticsConstants.TOUCH_NOTIFICATION_TIMING.value)
            )
        }

        // Switch and spinner values replace the user-editable fields, while the choice lists and
        // the SMS-init flag are copied unchanged from currentSettings. A spinner position outside
        // its list keeps the stored value through getOrElse; for example, position 5 in a 3-item
        // list keeps longDelayChoice.
        val newSetting = NotificationTrainDelay(
            isEnabledLongDelayNotify = b.trainDelayNotificationSwitch.isChecked,
            isEnabledSMSNotification = b.smsNotificationSwitch.isChecked,
            isEnabledSMSNotificationInit = currentSettings.isEnabledSMSNotificationInit,
            longDelayChoice = currentSettings.choiceListForLongDelay
                .getOrElse(b.delayTimeSpinner.selectedPosition) { currentSettings.longDelayChoice },
            choiceListForLongDelay = currentSettings.choiceListForLongDelay,
            sendTime = currentSettings.choiceListForSendTime
                .getOrElse(b.notificationTimingSpinner.selectedPosition) { currentSettings.sendTime },
            choiceListForSendTime = currentSettings.choiceListForSendTime,
            isEnabledPushNotification = if (b.reservationListDisplayAtPushSettingSwitch.visibility == View.VISIBLE) {
                // This switch is visible only in SETTING mode, as set in onViewCreated, so only
                // the settings flow reports a push value and every other screen type sends null.
                b.reservationListDisplayAtPushSettingSwitch.isChecked
            } else {
                null // プッシュ通知設定は「設定 > 運転見合わせ通知設定」時のみ表示
            }
        )

        // The original screenType is passed back so the host can tell which flow confirmed the
        // settings.
        listener?.onSettingsConfirmed(screenType, newSetting)
    }

    // スイッチ変更ハンドラー

    /**
     * 長時間遅延切替スイッチの状態変化に応じて各コントロールの有効/無効を更新します。
     */
    private fun onDelaySwitchChanged(@Suppress("UNUSED_PARAMETER") isChecked: Boolean) {
        // The passed value is not used, because updateSpinnerEnabled reads both switches itself.
        updateSpinnerEnabled()
    }

    /**
     * SMS通知スイッチの状態変化に応じて各コントロールの有効/無効を更新します。
     */
    private fun onSmsSwitchChanged(@Suppress("UNUSED_PARAMETER") isChecked: Boolean) {
        // Turning SMS on can enable the spinners even while the main delay switch is off.
        updateSpinnerEnabled()
    }

    /**
     * 現在のトグル状態を基にスピナーやコンポーネントの有効/無効を切り替えます。
     */
    private fun updateSpinnerEnabled() {
        // 遅延機能が有効な場合のみ有効
        val delayEnabled =
            b.trainDelayNotificationSwitch.isChecked || (b.smsNotificationSwitch.isChecked && b.smsNotificationSwitch.isEnabled && b.smsNotificationSwitch.visibility == View.VISIBLE)

        // Both spinners are enabled when the main switch is on, or when SMS is checked, enabled
        // and visible; for example, main off with SMS checked but disabled (init false) disables
        // both.
        b.delayTimeSpinner.setEnable(delayEnabled)
        b.notificationTimingSpinner.setEnable(delayEnabled)
    }

    // ナビゲーション

    private fun notifyCancel() {
        // Does nothing when the host Activity does not implement the listener.
        listener?.onCancelled()
    }

    // 引数抽出

    private fun extractScreenType(): Type {
        // Reads the enum stored under its class name by newInstance; the lazy screenType first
        // calls this on access.
        return arguments?.getSerializable(Type::class.java.name) as Type
    }

    private fun extractCurrentSettings(): NotificationTrainDelay {
        // Uses the model's class name as the key, matching newInstance.
        return arguments?.getSerializable(NotificationTrainDelay::class.java.name) as NotificationTrainDelay
    }

    private fun extractCredentialType(): CredentialType? {
        // Returns null when newInstance was given no credential type.
        return arguments?.getSerializable(ARG_CREDENTIAL_TYPE) as CredentialType?
    }

    /**
     * 画面種別
     *
     * @property buttonTextResId 表示用文字リソース
     * @property isSettingMode 設定モードかどうか
     */
    enum class Type(val buttonTextResId: Int, private val settingMode: Boolean) {
        // 設定画面経由
        SETTING(R.string.register_button, true),

        // 登録時
        REGISTER(R.string.next, false),

        // 登録時（完了）
        REGISTER_FIX(R.string.completion, false);

        /**
         * 現在は設定時の処理なのかどうかを判定します。
         */
        val isSettingMode: Boolean get() = settingMode
    }

    companion object {

        /**
         * Bundle key for the credential type; the other two arguments use their class names as
         * keys instead.
         */
        private const val ARG_CREDENTIAL_TYPE = "ARG_CREDENTIAL_TYPE"

        /**
         * インスタンス化メソッド
         *
         * @param screenType 画面種別を表す [Type]
         * @param currentSettings 現在適用されている [NotificationTrainDelay]
         * @param credentialType サインイン種別（任意）
         * @return [SettingNotificationTrainDelayFragment] インスタンス
         */
        fun newInstance(
            screenType: Type,
            currentSettings: NotificationTrainDelay,
            credentialType: CredentialType? = null
        ) = SettingNotificationTrainDelayFragment().apply {
            // The values are stored in the arguments bundle, and the extract functions read back
            // these same keys.
            arguments = bundleOf(
                Type::class.java.name to screenType,
                NotificationTrainDelay::class.java.name to currentSettings,
                ARG_CREDENTIAL_TYPE to credentialType
            )
        }
    }
}
