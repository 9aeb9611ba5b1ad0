/*
 * Provides a Groupie list item that underlines the whole label text on every bind and keeps a
 * reference to the bound container view for callers.
 */
package jp.co.jalrelin.exreserve.view.item

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewUnavailableTrainItemBinding

class UnavailableTrainItem : BindableItem<ViewUnavailableTrainItemBinding>() {

    override fun getLayout(): Int = R.layout.view_unavailable_train_item

    /**
     * Null until the first bind, then the container of the most recently bound view; only this
     * class can assign it.
     */
    var container: LinearLayout? = null
        private set

    override fun bind(viewBinding: ViewUnavailableTrainItemBinding, position: Int) {
        val textView = viewBinding.underlinedText
        val ssb = SpannableStringBuilder()
        val what: Any = UnderlineSpan()
        // Taking the text through toString drops spans from an earlier bind, so a repeated bind
        // applies one fresh underline instead of stacking them.
        ssb.append(textView.text.toString())
        ssb.setSpan(what, 0, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = ssb
        container = viewBinding.container
    }

    override fun initializeViewBinding(view: View): ViewUnavailableTrainItemBinding {
        return ViewUnavailableTrainItemBinding.bind(view)
    }
}
