/*
 * Shows one caption message as a notice screen. The message is read from the fragment arguments,
 * inflated into a container row, and its text is made into clickable links that open URLs through
 * ACTION_VIEW intents. The toolbar title and back button are set each time the fragment resumes.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCaptionBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.extension.toClickableLinkText
import jp.co.jalrelin.exreserve.model.Caption

class CaptionFragment : BaseFragment() {

    /**
     * 主要な View
     */
    private var _binding: FragmentCaptionBinding? = null

    private lateinit var captionContainer: LinearLayout

    private val binding
        get() = _binding!!

    private fun addCaptionItem(caption: Caption) {
        // A caption with a null message adds no row, which leaves the container empty.
        val message = caption.message ?: return
        val inflater = LayoutInflater.from(context)
        // attachToParent is false, and the row is added explicitly through addView below.
        val captionView =
            inflater.inflate(R.layout.content_screen_caption_item, captionContainer, false)

        captionView.run {
            (findViewById<View>(R.id.screen_caption_item_text) as TextView).apply {
                text = message.getText().toClickableLinkText(::handleLinkClick)
                // LinkMovementMethod is what lets the clickable spans respond to taps. Without it
                // the links render but do nothing.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        captionContainer.addView(captionView)
    }

    /**
     * Each link tap builds a new view intent for the tapped Uri.
     */
    private fun handleLinkClick(url: Uri) {
        Intent(Intent.ACTION_VIEW, url)
            .let { intent -> startActivity(intent) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCaptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        val title = getString(R.string.notice)
        setupToolbarTitle(title, displayBackButton = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container comes from the new binding, so a recreated view starts empty and does not
        // collect duplicate rows.
        captionContainer = binding.captionContainer

        // The non-null cast requires creation through newInstance. A missing Caption argument
        // throws here.
        val caption = arguments?.getSerializable(ARG_CAPTIONS) as Caption

        addCaptionItem(caption)
    }

    companion object {
        private const val ARG_CAPTIONS = "arg_captions"

        fun newInstance(caption: Caption) = CaptionFragment().apply {
            arguments = bundleOf(ARG_CAPTIONS to caption)
        }
    }
}
