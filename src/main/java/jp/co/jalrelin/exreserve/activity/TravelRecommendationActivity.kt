/*
 * Hosts the travel recommendation fragment and turns its submission into a background request
 * whose result feeds createHomeViewModel. The view model arrives serialized in the launching
 * intent and is handed to the fragment. A progress dialog spans the request. The enabled, empty
 * back callback keeps the system back press from doing anything on this screen.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ActivityTravelRecommendationBinding
import jp.co.jalrelin.exreserve.extension.setupToolbar
import jp.co.jalrelin.exreserve.fragment.TravelRecommendationFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.model.ActionBarEditable
import jp.co.jalrelin.exreserve.model.navigation.ExtraErrorType
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.viewmodel.travelrecommend.TravelRecommendationViewModel

/**
 * A screen representing route suggestion for user
 */
class TravelRecommendationActivity : BaseRegisterActivity(), ActionBarEditable,
    TravelRecommendationFragment.OnTravelRecommendationListener {

    private lateinit var binding: ActivityTravelRecommendationBinding

    @Inject
    override lateinit var actionBarManager: ActionBarManager

    /**
     * Enabled from the start with an empty handler, so a system back press is consumed and
     * ignored.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        }

    companion object {
        fun createIntent(context: Context, viewModel: TravelRecommendationViewModel): Intent {
            return Intent(context, TravelRecommendationActivity::class.java)
                .apply {
                    // The key is the view model's simple class name, and the view model is read
                    // back with this same key below.
                    putExtra(TravelRecommendationViewModel::class.java.simpleName, viewModel)
                }
        }
    }

    /**
     * Read lazily on first use, which is showRecommendationFragment in onCreate; the hard cast
     * throws if the extra is missing or of another type.
     */
    private val viewModel: TravelRecommendationViewModel by lazy {
        intent.getSerializableExtra(TravelRecommendationViewModel::class.java.simpleName)
                as TravelRecommendationViewModel
    }

    /**
     * A function is to show travel recommendation fragment
     */
    private fun showRecommendationFragment() {
        val fragment = TravelRecommendationFragment.newInstance(viewModel)
        replaceFragment(R.id.container, fragment, false)
    }

    override fun onTravelRecommendationSubmitted(
        isNearest: Boolean,
        nearestStation: StationCode
    ) {
        fetchRecommendations(isNearest, nearestStation)
    }

    /**
     * A function is to request travel recommendations and navigate to the resulting screen
     */
    private fun fetchRecommendations(isNearest: Boolean, nearestStation: StationCode) {
        // The dialog is dismissed in the success handler; failures go to errorConsumer.
        showProgressDialog()

        // The request and flatMap run on the io scheduler, and the results are delivered on the
        // main thread. bindToLifecycle ties the subscription to this activity's lifecycle. Each
        // emission clears the extra error state before the dialog is dismissed.
        navigatorClient.recommendTravel(isNearest, nearestStation)
            .flatMap { createHomeViewModel(it) }
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { handleExtraError(ExtraErrorType.NONE) }
            .subscribe({ dismissProgressDialog() }, errorConsumer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DI
        appComponent.inject(this)

        binding = ActivityTravelRecommendationBinding
            .inflate(layoutInflater)
            .also { setContentView(it.root) }

        // ActionBar
        setupToolbar(binding.toolbar)

        // OnBackPress
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        // Carries over the credential type from the last login.
        credentialType = userAccountManager.lastLoginCredentialType

        //Show recommendation fragment
        showRecommendationFragment()
    }
}
