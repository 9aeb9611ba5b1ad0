/*
 * Shows a static IC card notice screen: it inflates fragment_ic_detail and sets the toolbar title
 * to the notice string. It takes no arguments and keeps no state.
 */
package jp.co.jalrelin.exreserve.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle

class ICDetailFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ic_detail, container, false)
    }

    /**
     * The title is set only after inflation, once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Action Bar
        setupToolbarTitle(getString(R.string.notice), true)

    }

    /**
     * The factory passes no arguments bundle, so instances carry none.
     */
    companion object {

        /**
         * IC Card Detail Fragment
         * @return A new instance of fragment ICDetailFragment.
         */
        fun newInstance() = ICDetailFragment()
    }

}
