/*
 * Lets the user switch travel recommendations on or off and pick a nearest station, then reports
 * the choice to the host activity. A TravelRecommendationViewModel arrives as a Serializable
 * argument; onViewCreated copies its switch state, visibility flags and station list into the
 * views. Spinner positions line up with viewModel.stationCodes, which is how submitRecommendation
 * turns the selected position back into a StationCode. Nothing is written back to the view model
 * here; the listener receives the result.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentTravelRecommendationBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.viewmodel.travelrecommend.TravelRecommendationViewModel

class TravelRecommendationFragment : BaseFragment() {
    /**
     * Deserialized lazily from the arguments under the class's simple name, the same key
     * newInstance writes; the fragment must be built through newInstance or the cast fails.
     */
    private val viewModel: TravelRecommendationViewModel by lazy {
        arguments?.getSerializable(
            TravelRecommendationViewModel::class.java.simpleName
        ) as TravelRecommendationViewModel
    }
    /**
     * Assigned only when the host context implements the interface; otherwise submitting does
     * nothing.
     */
    private var listener: OnTravelRecommendationListener? = null

    private var binding: FragmentTravelRecommendationBinding? = null
    /**
     * Valid only while the view exists; it throws outside onCreateView to onDestroyView.
     */
    private val getBinding: FragmentTravelRecommendationBinding get() = binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnTravelRecommendationListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTravelRecommendationBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBarWithStyle(
            ActionBarStyle.NO_DRAWER,
            getString(R.string.recommend_information_about_travel)
        )
        // The switch and its description share one visibility flag, and the spinner and its
        // description share another.
        getBinding.travelRecommendationSwitch.isChecked = viewModel.isRecommendEnabled
        getBinding.travelRecommendationSwitch.isVisible = viewModel.isTravelRecommendationVisible
        getBinding.travelRecommendationDescription.isVisible =
            viewModel.isTravelRecommendationVisible
        getBinding.travelRecommendationNearestStationSpinner.isVisible =
            viewModel.isNearestStationVisible
        getBinding.nearestStationDescription.isVisible = viewModel.isNearestStationVisible
        // The station layout needs both flags; for example, with recommendations visible but the
        // nearest station hidden, it stays hidden.
        getBinding.nearestStationLayout.root.isVisible =
            viewModel.isTravelRecommendationVisible && viewModel.isNearestStationVisible
        // Names are mapped in stationCodes order, so spinner position i always stands for
        // stationCodes[i]; selectedStationIndex is the initial selection.
        getBinding.travelRecommendationNearestStationSpinner.populate(
            viewModel.stationCodes.map {
                StationCode.getStationName(
                    getBinding.travelRecommendationNearestStationSpinner.context,
                    it
                )
            },
            viewModel.selectedStationIndex
        )
        // The selection is then set again from the position of selectedStationCode in
        // stationCodes, as indexOf finds it.
        getBinding.travelRecommendationNearestStationSpinner.selectedPosition =
            viewModel.stationCodes.indexOf(viewModel.selectedStationCode)
        getBinding.travelRecommendationSubmitButton.setOnClickListener { submitRecommendation() }
    }

    private fun submitRecommendation() {
        val isRecommended = getBinding.travelRecommendationSwitch.isChecked
        // Relies on the spinner and stationCodes sharing one order to turn the position into a
        // code.
        val nearestStationCode =
            viewModel.stationCodes[getBinding.travelRecommendationNearestStationSpinner.selectedPosition]
        listener?.onTravelRecommendationSubmitted(isRecommended, nearestStationCode)
    }

    interface OnTravelRecommendationListener {
        fun onTravelRecommendationSubmitted(
            isRecommended: Boolean,
            nearestStationCode: StationCode,
        )
    }

    companion object {
        /**
         * The view model travels as a Serializable bundle value under the key the viewModel
         * property reads back.
         */
        fun newInstance(viewModel: TravelRecommendationViewModel) =
            TravelRecommendationFragment().apply {
                arguments = bundleOf(
                    TravelRecommendationViewModel::class.java.simpleName to viewModel
                )
            }
    }
}
