/*
 * Shows a three-page onboarding walkthrough in a ViewPager with a page indicator, a next button
 * and a skip button, and tells the host when the user leaves it. onAttach takes the host as
 * listener if it implements the interface, and also sets up analytics. The binding exists only
 * from onCreateView until onDestroyView, so getBinding may be used only between those two calls.
 * onViewCreated adds a page-change listener that rebinds both buttons for each page, and calls it
 * once by hand for page 0. Skipping or starting logs an analytics event for that page and then
 * calls onTutorialAdvance.
 */
package jp.co.jalrelin.exreserve.fragment.tutorial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import jp.co.jalrelin.exreserve.databinding.FragmentNewInstallationTutorialBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupAnalytics
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.R

/**
 * チュートリアル画面
 */
class NewInstallationTutorialFragment : BaseFragment() {

    private var binding: FragmentNewInstallationTutorialBinding? = null
    /**
     * Non-null view of binding; it throws if read before onCreateView or after onDestroyView.
     */
    private val getBinding: FragmentNewInstallationTutorialBinding
        get() = binding!!

    /**
     * Stays null when the host does not implement the interface, and then skip and start only log
     * analytics.
     */
    private var listener: NewInstallationTutorialListener? = null

    /**
     * ビューのセットアップ
     * @param inflater インフレータ
     * @param container ビューグループ
     * @param savedInstanceState バンドル
     * @return ビュー
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNewInstallationTutorialBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    /**
     * ビューの解放
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding a view hierarchy that has already
        // been destroyed.
        binding = null
    }

    /**
     * インタフェース、リスナーをnullに
     */
    override fun onDetach() {
        super.onDetach()
        // Without this, the fragment would keep a reference to a detached host.
        listener = null
    }

    interface NewInstallationTutorialListener {
        fun onTutorialAdvance()
    }

    /**
     * アタッチ
     * @param context
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only the attaching context is checked, so a parent fragment that implements the
        // interface is not picked up.
        if (context is NewInstallationTutorialListener) {
            listener = context
        }

        setupAnalytics()
    }

    /**
     * ビューそれぞれにリスナーをセット、初回の表示情報をセット
     * @param view ビュー
     * @param savedInstanceState バンドル
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = getBinding.walkThroughViewPager
        val indicator = getBinding.walkThroughIndicator
        val nextButton = getBinding.walkThroughNextButton
        val skipButton = getBinding.walkThroughSkipButton
        val pagerListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Positions match the three pages of ViewPagerItemAdapter. Any other position
                // leaves both buttons as they were.
                when (position) {
                    0, 1 -> {
                        nextButton.text = this@NewInstallationTutorialFragment.getString(R.string.next)
                        // The lambda captures position, so on page 0 next moves to page 1, and on
                        // page 1 it moves to page 2.
                        nextButton.setOnClickListener { pager.currentItem = position + 1 }

                        skipButton.isVisible = true
                        skipButton.setOnClickListener { notifyStepSelected(position) }
                    }
                    2 -> {
                        nextButton.text = this@NewInstallationTutorialFragment.getString(R.string.start_button)
                        nextButton.setOnClickListener { notifyStepSelected(position) }

                        // Invisible rather than gone, so the skip button keeps its space and the
                        // layout does not shift on the last page.
                        skipButton.isInvisible = true
                    }
                }
            }
        }

        val adapter = ViewPagerItemAdapter(requireContext())
        // A limit of 2 keeps all three pages alive from any position, so the adapter does not
        // destroy and re-inflate them while swiping.
        pager.offscreenPageLimit = 2
        pager.adapter = adapter
        pager.addOnPageChangeListener(pagerListener)
        // Adding a listener does not report the page already shown, so page 0's button setup is
        // applied directly here.
        pagerListener.onPageSelected(0)
        indicator.setupWithViewPager(pager)
    }

    /**
     * Page 0 and 1 log their own skip event and page 2 logs the start event. The listener is
     * called for every position.
     */
    private fun notifyStepSelected(position: Int) {
        when (position) {
            0 -> logAnalyticsEvent(
                    "select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SKIP_WALK_THROUGH1.value)
            )
            1 -> logAnalyticsEvent(
                    "select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_SKIP_WALK_THROUGH2.value)
            )
            2 -> logAnalyticsEvent(
                    "select_content", bundleOf("content_type" to AnalyticsConstants.TOUCH_START_WALK_THROUGH3.value)
            )
        }

        listener?.onTutorialAdvance()
    }

    companion object {

        fun newInstance(): NewInstallationTutorialFragment {
            return NewInstallationTutorialFragment()
        }
    }
}
