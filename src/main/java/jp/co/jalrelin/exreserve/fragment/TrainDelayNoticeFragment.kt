/*
 * Shows a train-delay notice whose title and message come from the fragment arguments, and offers
 * three actions: an FAQ picker, a service-status picker and a login button. Creating the fragment
 * logs one analytics event, and each tap logs its own event before it acts. Login taps go to the
 * host activity through OnTrainDelayNoticeListener, but only when the activity implements that
 * interface. The view binding exists only between onCreateView and onDestroyView, and every view
 * access goes through getBinding within that window.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentNoticeTrainDelayBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.openExternalUrl
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import java.util.Locale

class TrainDelayNoticeFragment : BaseFragment() {
    /**
     * Set only when the attaching context implements the interface; otherwise a login tap logs its
     * event and nothing else happens.
     */
    private var listener: OnTrainDelayNoticeListener? = null
    private var binding: FragmentNoticeTrainDelayBinding? = null
    /**
     * Non-null accessor for the binding; it throws if read before onCreateView or after
     * onDestroyView.
     */
    private val getBinding: FragmentNoticeTrainDelayBinding get() = binding!!

    /**
     * Read once, on first access; null when newInstance was given null or arguments are absent, so
     * the text view shows nothing.
     */
    private val notificationTitle by lazy {
        arguments?.getString(ARG_NOTIFICATION_TITLE)
    }

    private val notificationMessage by lazy {
        arguments?.getString(ARG_NOTIFICATION_MESSAGE)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTrainDelayNoticeListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed in onCreate, so the screen event fires once per fragment instance rather than on
        // every return to the screen.
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to
                    AnalyticsConstants.SCREEN_DELAY_NOTICE.value
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentNoticeTrainDelayBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // itself may still exist on the back stack.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the toolbar title is restored after another screen changed it.
        setupToolbarTitle(getString(R.string.notice), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding.trainDelayNoticeProcedures.setOnClickListener { showFaq() }
        getBinding.trainDelayNoticeServiceStatus.setOnClickListener { showTrafficInfoDialog() }
        getBinding.trainDelayNoticeLogin.setOnClickListener {
            logAnalyticsEvent(
                "select_content",
                bundleOf(
                    "content_type" to
                        AnalyticsConstants.TOUCH__DELAY_NOTICE_LOGIN.value
                )
            )
            // With no listener attached, the tap has no effect beyond the analytics event.
            listener?.onLoginRequested()
        }
        getBinding.noticeMessageView.text = notificationTitle
        getBinding.messageTextView.text = notificationMessage
    }

    private fun showFaq() {
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to
                    AnalyticsConstants.TOUCH_DELAY_NOTICE_FAQ.value
            )
        )
        // When Binary.isForeign is true, no picker is shown and the OR entry's address is opened
        // directly.
        if (Binary.isForeign) {
            openExternalUrl(AboutDelayAndSuspendedLink.OR.url)
        } else {
            // Labels are built in the same order as the array in the click handler, so the tapped
            // row index maps back to the right entry; for example tapping the second row gives
            // which = 1 and opens J_WEST's url. Both arrays must keep the same order.
            val source = arrayOf(
                AboutDelayAndSuspendedLink.EXPRESS,
                AboutDelayAndSuspendedLink.J_WEST,
                AboutDelayAndSuspendedLink.SMART_EX
            ).map { getString(it.labelResId) }.toTypedArray()
            val builder = AlertDialog.Builder(requireActivity())
            // The custom layout is shown above the item list in the same dialog.
            builder.setView(R.layout.view_service_select_description)
            builder.setItems(source) { _, which ->
                openExternalUrl(
                    arrayOf(
                        AboutDelayAndSuspendedLink.EXPRESS,
                        AboutDelayAndSuspendedLink.J_WEST,
                        AboutDelayAndSuspendedLink.SMART_EX
                    )[which].url
                )
            }
            // An empty handler, so Cancel only dismisses the dialog.
            builder.setNegativeButton(R.string.cancel) { _, _ -> }
            builder.show()
        }
    }

    private fun showTrafficInfoDialog() {
        val items = arrayOf(
            getString(R.string.service_status_jalrelin_and_jr_west),
            getString(R.string.service_status_jr_kyushu)
        )
        // Returns before logging or building the dialog when the fragment has no activity.
        val context = activity ?: return
        logAnalyticsEvent(
            "select_content",
            bundleOf(
                "content_type" to
                    AnalyticsConstants.TOUCH_DELAY_NOTICE_TRAFFIC_INFO.value
            )
        )
        val builder = AlertDialog.Builder(context)
        builder.setItems(items) { _, which ->
            val url = if (which == 1) {
                logAnalyticsEvent(
                    "select_content",
                    bundleOf(
                        "content_type" to
                            AnalyticsConstants.TOUCH_TRAFFIC_INFO_KYUSYU.value
                    )
                )
                // The locale is read at tap time, so the chosen URL follows the device locale
                // current at that moment.
                ExternalLink.TrafficInfoKyushu.getUrl(Locale.getDefault())
            } else {
                logAnalyticsEvent(
                    "select_content",
                    bundleOf(
                        "content_type" to
                            AnalyticsConstants.TOUCH_TRAFFIC_INFO_CENTRAL_AND_WEST.value
                    )
                )
                ExternalLink.TrafficInfoCentralAndWest.getUrl(Locale.getDefault())
            }
            openExternalUrl(url)
        }
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        builder.show()
    }

    interface OnTrainDelayNoticeListener {
        fun onLoginRequested()
    }

    companion object {
        private const val ARG_NOTIFICATION_TITLE = "ARG_NOTIFICATION_TITLE"
        private const val ARG_NOTIFICATION_MESSAGE = "ARG_NOTIFICATION_MESSAGE"

        /**
         * Both values may be null; they are stored under private keys that only this class reads
         * back.
         */
        fun newInstance(
            notificationTitle: String?,
            notificationMessage: String?,
        ): TrainDelayNoticeFragment = TrainDelayNoticeFragment().apply {
            arguments = bundleOf(
                ARG_NOTIFICATION_TITLE to notificationTitle,
                ARG_NOTIFICATION_MESSAGE to notificationMessage
            )
        }
    }

    /**
     * Each entry pairs a string resource used as a picker label with the address it opens; OR is
     * used only for its url, so its label id of 0 never reaches getString.
     */
    private enum class AboutDelayAndSuspendedLink(val labelResId: Int, val url: String) {
        EXPRESS(
            R.string.service_express,
            "https://expy.jp/faq/category/?id=8"
        ),
        J_WEST(
            R.string.service_jwest,
            "https://expy.jp/faq/category/?id=8"
        ),
        SMART_EX(
            R.string.service_smart_ex,
            "https://smart-ex.jp/faq/category/?id=8"
        ),
        OR(
            0,
            "https://smart-ex.jp/en/faq/category/?id=8"
        );
    }
}
