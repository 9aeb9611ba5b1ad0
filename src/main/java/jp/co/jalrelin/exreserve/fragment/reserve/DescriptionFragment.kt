/*
 * Shows one notice caption whose text comes from a string resource id passed in the arguments. In
 * onViewCreated, the container reference is taken from the binding first. Then one caption item
 * layout is inflated and appended to that container.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentDescriptionBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment

/**
 * 注意事項表示画面フラグメント
 */
class DescriptionFragment : BaseFragment() {

    private var binding: FragmentDescriptionBinding? = null
    private val b: FragmentDescriptionBinding get() = binding!!

    /**
     * Assigned in onViewCreated before addCaption uses it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var captionContainer: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDescriptionBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        captionContainer = b.captionContainer
        // If there are no arguments, null is cast to Int and throws. If the key is missing, getInt
        // returns 0, and getString(0) then fails to find a resource.
        addCaption(arguments?.getInt(ARG_RES_ID) as Int)
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.notice), true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * The item is inflated with attachToRoot false, so it takes captionContainer's layout params,
     * and is then added explicitly. Each call appends one more item.
     */
    private fun addCaption(resId: Int) {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.content_screen_caption_item, captionContainer, false)

        val tv = view.findViewById<TextView>(R.id.screen_caption_item_text)
        // If the item layout lacks that id, tv is null: the text is skipped, but the empty item is
        // still added.
        tv?.text = getString(resId)

        captionContainer.addView(view)
    }

    companion object {

        private const val ARG_RES_ID = "arg_res_id"

        /**
         * The id must be a string resource, because addCaption passes it to getString.
         */
        fun newInstance(resId: Int): DescriptionFragment =
            DescriptionFragment().apply {
                arguments = bundleOf(
                    ARG_RES_ID to resId
                )
            }

    }
}
