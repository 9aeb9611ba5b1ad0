/*
 * Supplies the fixed header layout of the train list as a list item; binding sets no data, so the
 * item only provides the layout and its view binding.
 */
package jp.co.jalrelin.exreserve.view.item

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewTrainListHeaderBinding

class TrainListHeaderItem : BindableItem<ViewTrainListHeaderBinding>() {
    /**
     * Nothing to bind, because the header layout carries no per-row data.
     */
    override fun bind(viewBinding: ViewTrainListHeaderBinding, position: Int) {
    }

    override fun initializeViewBinding(view: View): ViewTrainListHeaderBinding {
        return ViewTrainListHeaderBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.view_train_list_header
    }
}
