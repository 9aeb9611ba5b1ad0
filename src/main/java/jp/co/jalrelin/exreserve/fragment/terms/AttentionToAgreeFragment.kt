/*
 * Shows a notice screen with two buttons: one opens the terms website through an ACTION_VIEW
 * intent, and the other reports agreement to the host through OnAttentionToAgreeListener. The
 * listener is captured in onAttach when the host implements it and dropped in onDetach. The
 * toolbar title is set from the same resource in onViewCreated and again in onPopBackStack, so it
 * shows again whenever DetectPopBackStackFragment calls that hook.
 */
package jp.co.jalrelin.exreserve.fragment.terms

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentAttentionToAgreeBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.DetectPopBackStackFragment

class AttentionToAgreeFragment : DetectPopBackStackFragment() {

    /**
     * Shared by both title-setting paths so they always show the same text.
     */
    private val titleResId = R.string.notice

    private var binding: FragmentAttentionToAgreeBinding? = null
    private val requireBinding get() = binding!!

    private var listener: OnAttentionToAgreeListener? = null

    interface OnAttentionToAgreeListener {
        fun onAgreeConfirmed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a host that implements the interface receives agreement; otherwise taps on the
        // agree button do nothing.
        if (context is OnAttentionToAgreeListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAttentionToAgreeBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // true is passed for displayBackButton, so this screen offers a way back.
        setupToolbarTitle(getString(titleResId), true)
        // Wiring happens after inflation because setupListeners reads the binding.
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed views are not retained.
        binding = null
    }

    override fun onPopBackStack() {
        setupToolbarTitle(getString(titleResId), true)
    }

    private fun setupListeners() {
        requireBinding.termsWebsiteButton.setOnClickListener(::openTermsWebsite)
        requireBinding.agreeButton.setOnClickListener(::onAgreeButtonClick)
    }

    /**
     * Uses a fixed URL, and the system picks which app opens it.
     */
    private fun openTermsWebsite(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://service.example/en/")
            )
        )
    }

    private fun onAgreeButtonClick(view: View) {
        notifyAgreed()
    }

    /**
     * Safe call: when no listener is attached, agreement is silently ignored.
     */
    private fun notifyAgreed() {
        listener?.onAgreeConfirmed()
    }

    companion object {

        fun newInstance(): AttentionToAgreeFragment {
            return AttentionToAgreeFragment()
        }

    }
}
