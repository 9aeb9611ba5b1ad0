/*
 * Shows a description of unreachable mail taken from a UnReachMailDescriptionViewModel and asks
 * the user to confirm or cancel, passing the choice to the host activity. newInstance stores the
 * view model in the arguments, and onCreate reads it back. onViewCreated then fills in the
 * description, an optional caution line and its colour, and sets up the action bar. Each button
 * only calls the matching listener method, and the call is skipped if the host does not implement
 * UnReachMailCheckListener.
 */
package jp.co.jalrelin.exreserve.fragment.mail.unreach

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentUnreachMailCheckBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.viewmodel.mail.UnReachMailDescriptionViewModel

class UnReachMailCheckFragment : BaseFragment() {

    private lateinit var viewModel: UnReachMailDescriptionViewModel
    private var cautionTextView: TextView? = null

    private var listener: UnReachMailCheckListener? = null

    private var binding: FragmentUnreachMailCheckBinding? = null
    private val _binding: FragmentUnreachMailCheckBinding
        get() = binding!!

    interface UnReachMailCheckListener {

        fun onConfirmed()

        fun onCancelled()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UnReachMailCheckListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is the view model's simple class name, as written by newInstance. If the
        // arguments are missing, the cast throws.
        viewModel = arguments?.getSerializable(UnReachMailDescriptionViewModel::class.java.simpleName) as UnReachMailDescriptionViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnreachMailCheckBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreate always runs before onViewCreated, so viewModel is initialised by this point.
        _binding.descriptionText.text = viewModel.getDescription()

        cautionTextView = _binding.unreachMailCheckAppendCaution.also {
            // An empty caution leaves the caution view's text and visibility as the layout defines
            // them.
            if (viewModel.getAppendCaution().isNotEmpty()) {
                it.text = viewModel.getAppendCaution()
                it.visibility = View.VISIBLE
            }
        }

        _binding.confirmButton.setOnClickListener {
            notifyConfirm()
        }

        _binding.cancelButton.setOnClickListener {
            notifyCancel()
        }

        // The colour is applied whether or not the caution text was filled in above.
        if (viewModel.isCautionEmphasized()) {
            _binding.unreachMailCheckAppendCaution.setTextColor(ContextCompat.getColor(requireContext(), R.color.rosso_corsa))
        }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.notice))
    }

    /**
     * 確認を通知する
     */
    private fun notifyConfirm() {
        listener?.onConfirmed()
    }

    /**
     * キャンセルを通知する
     */
    private fun notifyCancel() {
        listener?.onCancelled()
    }

    companion object {

        fun newInstance(viewModel: UnReachMailDescriptionViewModel): UnReachMailCheckFragment {
            return UnReachMailCheckFragment().apply {
                // Keyed by the view model's simple class name, which onCreate reads back.
                arguments = bundleOf(
                    UnReachMailDescriptionViewModel::class.java.simpleName to viewModel
                )
            }
        }
    }
}
