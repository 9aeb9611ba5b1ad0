/*
 * Shows a first-install notice whose single button goes back in the same way as the system back
 * action, through the activity's OnBackPressedDispatcher. The binding exists from onCreateView
 * until onDestroyView, and the toolbar title is set on every resume with false passed as the
 * second argument.
 */
package jp.co.jalrelin.exreserve.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentInitialInformationBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle

/**
 * 初回インストールにおけるお知らせ画面
 */
class InitialInformationFragment : BaseFragment() {
    private var binding: FragmentInitialInformationBinding? = null

    private fun getBinding() = binding!!

    /**
     * Does nothing if the fragment is no longer attached to an activity.
     */
    private fun handleBackPressed(view: View) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInitialInformationBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        setupToolbarTitle(
            getString(R.string.notice), false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button is wired here because the binding exists only after onCreateView.
        getBinding()?.initialInformationButton?.setOnClickListener(::handleBackPressed)
    }

    companion object {
        fun newInstance() = InitialInformationFragment()
    }
}
