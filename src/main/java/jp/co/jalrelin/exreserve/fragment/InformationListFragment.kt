/*
 * Shows the InformationList from the fragment arguments in a vertical RecyclerView and reports a
 * tapped item to the host activity. newInstance stores the list under the class's simple name, and
 * the lazy property reads it in onViewCreated. Taps reach the activity only if it implements
 * OnInformationListener, which is checked in onAttach; otherwise they are dropped. An empty list
 * attaches no adapter and leaves the RecyclerView's visibility as the layout sets it.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentInformationListBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.model.Information
import jp.co.jalrelin.exreserve.model.InformationList
import jp.co.jalrelin.exreserve.view.adapter.InformationListAdapter

/**
 * お知らせ一覧画面
 */
class InformationListFragment : BaseFragment() {
    /**
     * Throws on first access if the arguments were not set by newInstance.
     */
    private val informationList: InformationList by lazy { loadInformationList() }
    private var listener: OnInformationListener? = null
    private var binding: FragmentInformationListBinding? = null

    /**
     * The key must match the one newInstance writes with.
     */
    private fun loadInformationList() =
        arguments?.getSerializable(InformationList::class.java.simpleName) as InformationList

    private fun getBinding() = binding!!

    /**
     * Forwards only the item; the position from the adapter is not passed on.
     */
    private fun onInformationClicked(position: Int, information: Information) {
        listener?.onInformationSelected(information)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves listener null, so item taps do
        // nothing.
        if (context is OnInformationListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInformationListBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(
            getString(R.string.information_title), true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The RecyclerView is made visible only when there is at least one item.
        if (informationList.getValue().isNotEmpty()) {
            val recyclerView = getBinding().informationRecyclerView
            recyclerView.visibility = View.VISIBLE
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // The adapter gets the same list and the item layout resource, and it calls back with
            // the position and the item.
            val adapter = InformationListAdapter(informationList.getValue(), R.layout.list_information_item).apply {
                setOnItemClickListener { position, information ->
                    onInformationClicked(position, information)
                }
            }
            recyclerView.adapter = adapter
        }
    }

    /**
     * Implemented by the host activity to receive the item the user tapped.
     */
    interface OnInformationListener {
        fun onInformationSelected(information: Information)
    }

    companion object {
        fun newInstance(informationList: InformationList) = InformationListFragment().apply {
            arguments = bundleOf(InformationList::class.java.simpleName to informationList)
        }
    }
}
