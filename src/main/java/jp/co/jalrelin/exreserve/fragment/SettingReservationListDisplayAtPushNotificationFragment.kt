/*
 * Shows a single switch that controls whether the reservation list is displayed when a push
 * notification arrives. The switch starts from NotificationTrainDelayManager.isPushEnabled, and
 * tapping save hands its current value to the host Activity through
 * OnSettingReservationListDisplayAtPushNotificationListener. The code in this file writes the
 * value nowhere itself, so a host that does not implement the listener receives nothing.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentSettingReservationListDisplayAtPushNotificationBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.manager.NotificationTrainDelayManager

/**
 * プッシュ通知受信時に予約一覧を表示する設定画面
 */
class SettingReservationListDisplayAtPushNotificationFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentSettingReservationListDisplayAtPushNotificationBinding? = null

    /**
     * Binding
     */
    private val b get() = binding!!

    /**
     * リスナー
     */
    private var listener: OnSettingReservationListDisplayAtPushNotificationListener? = null

    /**
     * The host Activity implements this, and onAttach picks it up.
     */
    interface OnSettingReservationListDisplayAtPushNotificationListener {
        /**
         * プッシュ通知受信時の予約一覧自動表示の保存を通知します。
         *
         * @param isEnabled true の場合は有効化、false の場合は無効化
         */
        fun onReservationListDisplaySaved(isEnabled: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 親Activityがインターフェースを実装していれば取得
        if (context is OnSettingReservationListDisplayAtPushNotificationListener) {
            listener = context
        }
    }

    /**
     * The title is set on every resume, so it is applied again each time this screen comes back
     * into view.
     */
    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.nav_setting), true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // 解除
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingReservationListDisplayAtPushNotificationBinding.inflate(
            inflater, container, false
        )
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // スイッチ設定
        b.reservationListDisplaySwitch.isChecked =
            NotificationTrainDelayManager.isPushEnabled(requireContext())

        // 保存ボタン
        b.saveButton.setOnClickListener {
            // The switch is read at tap time, so the user's latest choice is sent; no listener
            // means no call.
            listener?.onReservationListDisplaySaved(
                isEnabled = b.reservationListDisplaySwitch.isChecked
            )
        }
    }

    /**
     * Takes no arguments, because the screen reads its initial state from
     * NotificationTrainDelayManager instead of a bundle.
     */
    companion object {

        /**
         * インスタンス化メソッド
         *
         * @return [SettingReservationListDisplayAtPushNotificationFragment] インスタンス
         */
        fun newInstance() = SettingReservationListDisplayAtPushNotificationFragment()
    }
}
