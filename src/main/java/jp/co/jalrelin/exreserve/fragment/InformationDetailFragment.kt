/*
 * Shows one Information.Internal item from the fragment arguments: its formatted date, its title,
 * and its detail text, in which each "(http...)" segment becomes a tappable link. newInstance
 * stores the item under "ARG_INFORMATION", and the lazy information property first reads it in
 * onViewCreated. The binding exists from onCreateView until onDestroyView, and the three TextView
 * fields are taken from it in onViewCreated. Tapping a link starts an ACTION_VIEW intent for the
 * text between the parentheses.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentInformationDetailBinding
import jp.co.jalrelin.exreserve.extension.formatDate
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.model.Information

/**
 * お知らせ詳細画面
 */
class InformationDetailFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: FragmentInformationDetailBinding? = null
    /**
     * The cast throws if the fragment was not built through newInstance, because the arguments or
     * the key are then missing.
     */
    private val information: Information.Internal by lazy { loadInformation() }
    private lateinit var dateText: TextView
    private lateinit var titleText: TextView
    private lateinit var detailTextView: TextView

    private fun loadInformation() = arguments?.getSerializable("ARG_INFORMATION") as Information.Internal

    private fun getBinding() = binding!!

    private fun parseLinkFromCaption(text: String): SpannableString {
        val link = SpannableString(text)

        var searchIndex = 0
        var lastCloseIndex = 0

        // Each pass handles one link; any break ends the scan and returns the spans made so far.
        while (searchIndex < text.length) {

            // リンクURLの始まりとなる「(http」を見つける。
            val httpUrlIndex = text.indexOf("(http", searchIndex)
            if (httpUrlIndex >= 0 && httpUrlIndex < text.length) {

                // 「(http」の後に「)」があるか
                lastCloseIndex = text.indexOf(")", httpUrlIndex)

                // 「(http〜)」の形をハイパーリンクとして処理します。
                if (lastCloseIndex in 0 until text.length) {
                    // The +1 skips the "(", and the substring end is exclusive, so the ")" at
                    // stopIndex is not part of the URL.
                    val startIndex: Int = httpUrlIndex + 1
                    val stopIndex: Int = lastCloseIndex

                    // (...)はハイパーリンクとして扱います。
                    val linkString: String = text.substring(startIndex, stopIndex)
                    // Each span captures its own linkString, so every link opens its own URL.
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {

                        override fun onClick(view: View) {
                            startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(linkString))
                            )
                        }
                    }
                    link.setSpan(
                        clickableSpan, startIndex, stopIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                } else {
                    // A "(http" with no closing ")" ends the scan, so the rest of the text stays
                    // plain.
                    break
                }

            } else break

            // Resuming at the ")" makes the next indexOf find only links after this one.
            searchIndex = lastCloseIndex
        }

        return link
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInformationDetailBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is destroyed; the fragment itself may outlive its
        // view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(
            getString(R.string.information_detail_title), true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.let { fragmentInformationDetailBinding ->
            dateText = fragmentInformationDetailBinding!!.dateText
            titleText = fragmentInformationDetailBinding.titleText
            detailTextView = fragmentInformationDetailBinding.detailTextView

            // The date pattern comes from a string resource, so it can vary by locale.
            dateText.setText(information.getDate().formatDate(getString(R.string.information_date_format)))

            // An empty title hides its view entirely rather than leaving a blank line.
            if (information.getTitle().isEmpty()) {
                titleText.setVisibility(View.GONE)
            } else {
                titleText.setText(information.getTitle())
            }

            // With empty detail the view keeps whatever text the layout gives it.
            if(information.getDetail().isNotEmpty()){
                detailTextView.text = parseLinkFromCaption(information.getDetail())
                // Without LinkMovementMethod the ClickableSpans would not receive taps.
                detailTextView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    companion object {

        fun newInstance(information: Information.Internal) = InformationDetailFragment().apply {
            arguments = bundleOf("ARG_INFORMATION" to information)
        }
    }
}
