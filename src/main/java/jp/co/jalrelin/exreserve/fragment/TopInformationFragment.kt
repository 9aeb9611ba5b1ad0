/*
 * Shows one top notice from a TopInformationViewModel stored in the arguments: its title, its body
 * and up to two links. A link is shown only when it has a URL, and a tap on it opens that URL
 * through openExternalUrl. The toolbar title and back button are set in onResume. So they are
 * applied again each time the screen comes back to the foreground, for example after a fragment on
 * top of it is popped.
 */
package jp.co.jalrelin.exreserve.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTopInformationBinding
import jp.co.jalrelin.exreserve.extension.openExternalUrl
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.viewmodel.information.TopInformationViewModel

/**
 * トップのお知らせ詳細画面. The links open outside the app.
 */
class TopInformationFragment : BaseFragment() {

    private var binding: FragmentTopInformationBinding? = null

    private fun getBinding() = binding!!

    private val viewModel: TopInformationViewModel by lazy {
        arguments?.getSerializable(ARG_VIEW_MODEL) as TopInformationViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTopInformationBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The true argument turns on the up (back) button next to the title.
        setupToolbarTitle(getString(R.string.information_detail_title), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getBinding().titleText.text = viewModel.title
        getBinding().contentText.text = viewModel.content
        showLink(getBinding().firstLinkText, viewModel.firstLinkTitle, viewModel.firstLinkUrl)
        // Both links go through the same path, so each is hidden or shown on its own URL alone.
        showLink(getBinding().secondLinkText, viewModel.secondLinkTitle, viewModel.secondLinkUrl)
    }

    /**
     * A link without a URL is hidden.
     */
    private fun showLink(textView: TextView, title: String, url: String?) {
        // An empty string counts as missing, the same as null.
        if (url.isNullOrEmpty()) {
            textView.visibility = View.GONE
            return
        }
        textView.text = title
        // url is known to be non-null and non-empty here, after the check above.
        textView.setOnClickListener { openExternalUrl(url) }
    }

    companion object {
        private const val ARG_VIEW_MODEL = "ARG_VIEW_MODEL"

        fun newInstance(viewModel: TopInformationViewModel) = TopInformationFragment().apply {
            // The view model travels as a Serializable in the arguments bundle, so the lazy
            // viewModel can read it back after the fragment is recreated.
            arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
        }
    }
}
