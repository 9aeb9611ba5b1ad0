/*
 * Supplies the fixed footer layout of the train list as a list item; binding sets no data, so the
 * item only provides the layout and its view binding.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTrainListFooterBinding

class TrainListFooterItem : BindableItem<ViewTrainListFooterBinding>() {
    /**
     * Nothing to bind, because the footer layout carries no per-row data.
     */
    override fun bind(viewBinding: ViewTrainListFooterBinding, position: Int) {
    }

    override fun initializeViewBinding(view: View): ViewTrainListFooterBinding {
        return ViewTrainListFooterBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.view_train_list_footer
    }
}
