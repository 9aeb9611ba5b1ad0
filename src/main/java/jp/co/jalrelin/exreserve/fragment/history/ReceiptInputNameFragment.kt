/*
 * Collects a company name and a personal name for one receipt and passes them to the host when the
 * preview button is pressed. The receipt's index comes from the arguments, and the binding is
 * valid only between onCreateView and onDestroyView. sendPreview first logs an analytics event,
 * then reads both text fields and hands them, with the index, to a host that implements
 * OnReceiptNameInputListener.
 */
package jp.co.jalrelin.exreserve.fragment.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentReceiptInputBinding
import jp.co.jalrelin.exreserve.extension.logAnalyticsEvent
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.enums.AnalyticsConstants
import jp.co.jalrelin.exreserve.view.IconButton

class ReceiptInputNameFragment : BaseFragment() {

    companion object {
        /**
         * Argument key for the receipt's index, read lazily by indexNumber.
         */
        private const val ARG_RECEIPT_INDEX_NUMBER: String = "ARG_RECEIPT_INDEX_NUMBER"

        /**
         * The index is passed back unchanged in onReceiptNameInput so the host knows which receipt
         * the names belong to.
         */
        fun newInstance(indexNumber: Int): ReceiptInputNameFragment {
            val fragment = ReceiptInputNameFragment()
            fragment.arguments = bundleOf(ARG_RECEIPT_INDEX_NUMBER to indexNumber)
            return fragment
        }
    }

    interface OnReceiptNameInputListener {
        fun onReceiptNameInput(
            indexNumber: Int,
            companyName: String,
            name: String
        )
    }

    /*  Variable
    ---------------------------------------------*/
    private var _binding: FragmentReceiptInputBinding? = null
    private val binding get() = _binding!!

    private lateinit var companyNameEditText: TextInputEditText
    private lateinit var nameEditText: TextInputEditText
    private lateinit var receiptPreviewButton: IconButton

    private var listener: OnReceiptNameInputListener? = null

    /**
     * Falls back to 0 when arguments are missing; getInt also gives 0 for an absent key.
     */
    private val indexNumber: Int by lazy { arguments?.getInt(ARG_RECEIPT_INDEX_NUMBER) ?: 0 }

    /*  Lifecycle
    ---------------------------------------------*/
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, pressing preview only logs the event.
        if (context is OnReceiptNameInputListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentReceiptInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val toolbarTitle = getString(R.string.receipt_input_toolbar_title)
        setupToolbarTitle(title = toolbarTitle, displayBackButton = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        companyNameEditText = binding.companyNameEditText
        nameEditText = binding.nameEditText

        // The click is handled only through sendPreview.
        receiptPreviewButton = binding.receiptPreviewButton.apply {
            setOnClickListener { sendPreview() }
        }
    }

    /*  Method
    ---------------------------------------------*/
    private fun sendPreview() {
        // The event is logged before the fields are read, so it fires on every press even without
        // a listener.
        logAnalyticsEvent(
            "select_content",
            bundleOf("content_type" to AnalyticsConstants.TOUCH_RECEIPT_PREVIEW.value)
        )
        // Text is taken as entered, with no checks, so empty fields arrive as empty strings.
        val companyName: String = companyNameEditText.text.toString()
        val name: String = nameEditText.text.toString()
        // Named arguments keep the two String values from being swapped by position.
        listener?.onReceiptNameInput(
            indexNumber = indexNumber,
            companyName = companyName,
            name = name,
        )
    }
}
