/*
 * Fragment that lists one Caption as stacked caption views. newInstance puts the Caption into the
 * arguments, and onViewCreated reads it back and hands it to addCaption, which appends views to
 * the container taken from the binding. The binding exists only from onCreateView to
 * onDestroyView. Each onStart opens a notice dialog.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCaptionTrainListBinding
import jp.co.jalrelin.exreserve.extension.showMessageDialog
import jp.co.jalrelin.exreserve.extension.toClickableLinkText
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.Caption

class TrainListCaptionFragment : BaseFragment() {
    companion object {
        /**
         * The Caption is stored under the same key that onViewCreated reads back with
         * getSerializable.
         */
        fun newInstance(caption: Caption): TrainListCaptionFragment = TrainListCaptionFragment().apply {
            arguments = bundleOf("arg_captions" to caption)
        }
    }

    private var _binding: FragmentCaptionTrainListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding: FragmentCaptionTrainListBinding get() = _binding!!
    /**
     * Set in onViewCreated, so addCaption must not run before then.
     */
    private lateinit var captionContainer: LinearLayout

    /**
     * The message view is added only when isDisplayable is true, and message is then taken to be
     * non-null. The train-list item is appended on every call.
     */
    private fun TrainListCaptionFragment.addCaption(caption: Caption) {
        // キャプション内容
        caption.takeIf { it.isDisplayable }?.let {
            captionContainer.addView(LayoutInflater.from(context).let { inflater ->
                inflater.inflate(R.layout.content_screen_caption_item, captionContainer, false).also { view ->
                    (view.layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                        params.bottomMargin = view.resources.getDimensionPixelSize(R.dimen.large_padding)
                        view.layoutParams = params
                    }
                    (view.findViewById<View>(R.id.screen_caption_item_text) as TextView).let { textView ->
                        textView.text =
                            caption.message!!.getText().toClickableLinkText { uri -> startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                        // Without LinkMovementMethod the clickable spans would not react to taps.
                        textView.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            })
        }

        // Added after the message view, so it sits below it.
        captionContainer.addView(
            LayoutInflater.from(context).let { inflater ->
                inflater.inflate(R.layout.content_screen_caption_train_list_item, captionContainer, false)
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCaptionTrainListBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        captionContainer = binding.captionContainer
        // A fragment not built through newInstance has no such argument, and this cast then
        // throws.
        addCaption(arguments?.getSerializable("arg_captions") as Caption)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding on to the destroyed views.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background.
        showMessageDialog(getString(R.string.notice), true)
    }
}
