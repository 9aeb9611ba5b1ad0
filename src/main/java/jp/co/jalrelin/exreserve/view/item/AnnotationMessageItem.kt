/*
 * A Groupie list row that shows the fixed attention-of-time notice layout; bind sets nothing, so
 * everything shown comes from the layout resource itself.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View

import com.xwray.groupie.viewbinding.BindableItem

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewNoticeMessageAttentionOfTimeBinding

class AnnotationMessageItem : BindableItem<ViewNoticeMessageAttentionOfTimeBinding>() {

    override fun getLayout(): Int {
        return R.layout.view_notice_message_attention_of_time
    }

    /**
     * Left empty because the row carries no per-item data to write into the views.
     */
    override fun bind(viewBinding: ViewNoticeMessageAttentionOfTimeBinding, position: Int) {
    }

    override fun initializeViewBinding(view: View): ViewNoticeMessageAttentionOfTimeBinding {
        return ViewNoticeMessageAttentionOfTimeBinding.bind(view)
    }
}
