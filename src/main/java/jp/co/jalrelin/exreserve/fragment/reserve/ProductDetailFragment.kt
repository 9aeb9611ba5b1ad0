/*
 * Shows a product's detail text under a product detail title. A ProductDetailViewModel is passed
 * through the arguments, keyed by the class's simple name. The view model is read in onCreate,
 * which runs before onViewCreated needs it. So the lateinit field is set by the time the text is
 * bound.
 */
package jp.co.jalrelin.exreserve.fragment.reserve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentProductDetailBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.viewmodel.reserve.ProductDetailViewModel

class ProductDetailFragment : BaseFragment() {

    private var binding: FragmentProductDetailBinding? = null
    private val b: FragmentProductDetailBinding get() = binding!!

    /**
     * Set in onCreate. Any access before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ProductDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one newInstance uses. A missing argument makes the cast throw in
        // onCreate.
        viewModel = arguments?.getSerializable(
            ProductDetailViewModel::class.java.simpleName
        ) as ProductDetailViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProductDetailBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume.
        setupToolbarTitle(getString(R.string.product_detail_title), true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // fixDetailText is inside the included content layout, so it is reached through b.content.
        b.content.fixDetailText.text = viewModel.detail
    }

    companion object {
        /**
         * The key is the class's simple name, so a renamed class still matches between writer and
         * reader.
         */
        fun newInstance(viewModel: ProductDetailViewModel): ProductDetailFragment {
            val fragment = ProductDetailFragment()
            fragment.arguments = bundleOf(
                ProductDetailViewModel::class.java.simpleName
                        to viewModel
            )
            return fragment
        }
    }

}
