/*
 * Displays a vertical list of the linked items held by an ExternalServiceLinkViewModel, under a
 * toolbar title with a back button. newInstance stores the view model as a Serializable argument,
 * and the lazy viewModel field reads it back on first use in onViewCreated, where it feeds the
 * adapter. The binding exists only between onCreateView and onDestroyView. The title is set both
 * in onResume and in onPopBackStack.
 */
package jp.co.jalrelin.exreserve.fragment.external_service_link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentExidUsingExternalServiceBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment
import jp.co.jalrelin.exreserve.view.adapter.ExidUsingExternalServiceAdapter
import jp.co.jalrelin.exreserve.viewmodel.external_id_link.ExternalServiceLinkViewModel

class ExidUsingExternalServiceFragment : DetectPopBackStackFragment() {

    private var binding: FragmentExidUsingExternalServiceBinding? = null
    // view model
    private val viewModel: ExternalServiceLinkViewModel by lazy { readViewModelArg(this) }

    /**
     * Non-null accessor; it throws if read outside the span from onCreateView to onDestroyView.
     */
    private val _binding: FragmentExidUsingExternalServiceBinding get() = binding!!

    companion object {

        fun newInstance(viewModel: ExternalServiceLinkViewModel): ExidUsingExternalServiceFragment {
            val fragment = ExidUsingExternalServiceFragment()
            val args = bundleOf().apply {
                // Keyed by the fully qualified class name, which readViewModelArg uses to read it
                // back.
                putSerializable(ExternalServiceLinkViewModel::class.java.name, viewModel)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Throws if the arguments or the key are missing, since a null result is cast to a
         * non-null type.
         */
        private fun readViewModelArg(fragment: ExidUsingExternalServiceFragment): ExternalServiceLinkViewModel {
            val viewModel: ExternalServiceLinkViewModel =
                fragment.arguments?.getSerializable(ExternalServiceLinkViewModel::class.java.name)
                        as ExternalServiceLinkViewModel
            return viewModel
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentExidUsingExternalServiceBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(getString(R.string.exid_using_external_service), displayBackButton = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recyclerView
        val recyclerView = _binding.externalServicesRecyclerView
        recyclerView.apply {
            // Uses a default vertical layout manager; the adapter is given the view model's
            // linkedItems list.
            this.layoutManager = LinearLayoutManager(recyclerView.context)
            this.adapter = ExidUsingExternalServiceAdapter(viewModel.linkedItems)
        }
    }


    /**
     * Repeats the onResume title and back button through the base class hook, so both paths leave
     * the toolbar in the same state.
     */
    override fun onPopBackStack() {
        super.onPopBackStack()
        setupToolbarTitle(getString(R.string.exid_using_external_service), displayBackButton = true)
    }
}
