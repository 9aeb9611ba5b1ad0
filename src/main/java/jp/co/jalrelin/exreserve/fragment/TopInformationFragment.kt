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

    /**
     * A missing argument throws, so the fragment must be built with newInstance.
     */
    private val viewModel: TopInformationViewModel by lazy {
        arguments?.getSerializable(ARG_VIEW_MODEL) as TopInformationViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTopInformationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.information_detail_title), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            titleText.text = viewModel.title
            contentText.text = viewModel.content
            setupLink(firstLinkText, viewModel.firstLinkTitle, viewModel.firstLinkUrl)
            setupLink(secondLinkText, viewModel.secondLinkTitle, viewModel.secondLinkUrl)
        }
    }

    private fun setupLink(linkText: TextView, title: String, url: String?) {
        if (url.isNullOrEmpty()) {
            linkText.visibility = View.GONE
            return
        }
        linkText.text = title
        linkText.setOnClickListener { openExternalUrl(url) }
    }

    companion object {
        private const val ARG_VIEW_MODEL = "ARG_VIEW_MODEL"

        fun newInstance(viewModel: TopInformationViewModel) = TopInformationFragment().apply {
            arguments = bundleOf(ARG_VIEW_MODEL to viewModel)
        }
    }
}
