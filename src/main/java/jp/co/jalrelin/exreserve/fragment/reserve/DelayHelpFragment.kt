/*
 * Shows a delay notice passed in as a string, with two links to traffic information pages. Each
 * link first sends a "select_content" event to logAnalyticsEvent, using its own content_type
 * constant. It then opens an external URL chosen from the device locale. The binding is only valid
 * between onCreateView and onDestroyView.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentDelayInformationBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.openExternalUrl
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.ExternalLink
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import java.util.Locale

class DelayHelpFragment : BaseFragment() {

    private var binding: FragmentDelayInformationBinding? = null
    /**
     * Access through b throws if it runs outside the view's lifetime, because onDestroyView sets
     * binding back to null.
     */
    private val b: FragmentDelayInformationBinding get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDelayInformationBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The title is set in onResume, not once, so it is applied again every time the fragment
        // resumes.
        setupToolbarTitle(getString(R.string.notice), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, the text is set to null. newInstance always stores the
        // message, so fragments made through it always have one.
        b.delayInformationDescription.text = arguments?.getString(ARG_MESSAGE)
        // Listeners are attached on each view creation, so a recreated view gets them again.
        b.jrCentralAndJrWestLinkItem.setOnClickListener { onTrafficInfoCentralAndWestClicked(it) }
        b.jrKyushuLinkItem.setOnClickListener { onTrafficInfoKyushuClicked(it) }
    }

    companion object {

        private const val ARG_MESSAGE = "ARG_MESSAGE"

        /**
         * Use this instead of the bare constructor so ARG_MESSAGE is present when onViewCreated
         * reads it.
         */
        fun newInstance(message: String) = DelayHelpFragment().apply {
            arguments = bundleOf(ARG_MESSAGE to message)
        }

        /**
         * This is declared in the companion with a DelayHelpFragment receiver, so it can call the
         * fragment's logAnalyticsEvent and openExternalUrl.
         */
        private fun DelayHelpFragment.onTrafficInfoCentralAndWestClicked(view: View) {
            logAnalyticsEvent(
                "select_content", bundleOf(
                    "content_type" to AnalyticsConstants.TOUCH_TRAFFIC_INFO_CENTRAL_AND_WEST.value,
                )
            )
            // The locale is read when the link is clicked, so the URL follows the device locale at
            // that moment.
            openExternalUrl(
                ExternalLink.TrafficInfoCentralAndWest.getUrl(
                    Locale.getDefault()
                )
            )
        }

        /**
         * This follows the same order as the Central and West handler: it logs first, then opens
         * the Kyushu URL for the current locale.
         */
        private fun DelayHelpFragment.onTrafficInfoKyushuClicked(view: View) {
            logAnalyticsEvent(
                "select_content", bundleOf(
                    "content_type" to AnalyticsConstants.TOUCH_TRAFFIC_INFO_KYUSYU.value,
                )
            )
            openExternalUrl(
                ExternalLink.TrafficInfoKyushu.getUrl(
                    Locale.getDefault()
                )
            )
        }
    }
}
