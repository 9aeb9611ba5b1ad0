/*
 * Shows a waiting screen for when the counter is busy, driven by a BusyCounterViewModel passed in
 * the arguments. The screen shows an animation, a description, a count and, when busy, a next
 * button. While the fragment is resumed, a 60-second Rx timer runs and then reports onTimeout to a
 * BusyCounterListener host. The timer starts in onResume and is disposed in onPause or after a
 * back or next tap. The host can push a new view model through updateViewModel and restart the
 * countdown with restartTimer.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentBusyCounterBinding
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.util.DateUtil
import jp.co.jalrelin.exreserve.viewmodel.busycounter.BusyCounterViewModel

class BusyCounterFragment : BaseFragment() {

    /**
     * 主要な View
     */
    private var _binding: FragmentBusyCounterBinding? = null

    private lateinit var animationView: LottieAnimationView

    private lateinit var descriptionTextView: TextView

    private lateinit var countTextView: TextView

    private lateinit var nextButton: Button

    /**
     * 与えられたパラメータ
     */
    private lateinit var viewModel: BusyCounterViewModel

    private val binding
        get() = _binding!!

    /**
     * Each date is formatted with the same string-resource pattern, keeping the input order.
     */
    private fun formatDates(dates: List<Date>): List<String> {
        return dates.map {
            DateUtil.formatDate(getString(R.string.format_of_waiting_screen), it)
        }.toList()
    }

    /**
     * This requires the lateinit views from onViewCreated, so it and updateViewModel must not run
     * before the view exists.
     */
    private fun updateViews() {
        nextButton.visibility = when {
            viewModel.isBusy -> View.VISIBLE
            else -> View.GONE
        }
        // Example: busy with two dates gives the append format with both formatted dates joined by
        // a newline. Busy with no dates gives the "not available" text. Not busy gives the default
        // description and hides the next button.
        descriptionTextView.text = when {
            viewModel.isBusy -> when (viewModel.dates.isEmpty()) {
                true -> getString(R.string.busy_counter_main_description_empty_not_available_date)

                else -> getString(
                    R.string.busy_counter_main_description_append_format,
                    formatDates(viewModel.dates).joinToString("\n")
                )
            }
            else -> getString(R.string.busy_counter_main_description_text)
        }
        // Locale.ENGLISH keeps the number formatting the same whatever the device locale is.
        countTextView.text = String.format(
            Locale.ENGLISH,
            getString(R.string.busy_counter_count_time_format),
            viewModel.count
        )
    }

    /**
     * 戻るかタイムアウトで使用する
     */
    interface BusyCounterListener {

        /**
         * タイムアウトが起きました
         */
        fun onTimeout()

        /**
         * 次へ が選択されました
         */
        fun onNextPressed()

        /**
         * 戻る が選択されました
         */
        fun onBackButtonClicked()
    }

    /**
     * This stays null when the host does not implement the interface, so taps and the timeout then
     * notify no one.
     */
    private var listener: BusyCounterListener? = null

    /**
     * This holds the single pending timeout. It is replaced on each startTimer call.
     */
    private var timerDisposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is BusyCounterListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 保存された状態からは復元せず、argument の view model を使う
        super.onCreate(null)

        // The cast is non-null, so the fragment must be created through newInstance, using the
        // class simpleName as the key.
        viewModel = arguments?.getSerializable(
            BusyCounterViewModel::class.java.simpleName
        ) as BusyCounterViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBusyCounterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        // The countdown does not continue while the fragment is paused. onResume starts a fresh 60
        // seconds.
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animationView = binding.busyCounterAnimationView.apply {
            setAnimation(
                when {
                    // The busy state plays one animation asset and the non-busy state plays the
                    // other.
                    viewModel.isBusy -> "ani_bow_male.json"
                    else -> "ani_bow_female.json"
                }
            )
        }

        descriptionTextView = binding.descriptionTextView

        countTextView = binding.countTextView

        nextButton = binding.nextButton

        updateViews()

        // Both buttons notify the listener first and then stop the timer, so a later timeout is
        // not sent as well.
        binding.nextButton.setOnClickListener { notifyNext() }

        binding.backButton.setOnClickListener { notifyBack() }

        setupActionBarWithStyle(ActionBarStyle.NO_DRAWER, getString(R.string.notice))
    }

    companion object {
        fun newInstance(vm: BusyCounterViewModel) =
            BusyCounterFragment().apply {
                arguments =
                    bundleOf(BusyCounterViewModel::class.java.simpleName to vm)
            }
    }

    private fun notifyBack() {
        listener?.onBackButtonClicked()
        cancelTimer()
    }

    private fun notifyNext() {
        listener?.onNextPressed()
        cancelTimer()
    }

    // 60 秒後にタイムアウトを通知する
    private fun startTimer() {
        // delay moves the emission off the main thread. observeOn brings the callback back to the
        // main thread before the listener is called.
        timerDisposable = Observable.just(this)
            .delay(60L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { listener?.onTimeout() }
    }

    /**
     * タイマーを再開します
     */
    fun restartTimer() {
        // Cancelling first prevents an overwritten, still-running subscription from sending a
        // second onTimeout.
        cancelTimer()
        startTimer()
    }

    private fun cancelTimer() =
        timerDisposable?.takeUnless { it.isDisposed }?.apply { dispose() } ?: Unit

    /**
     * This replaces the view model without restarting the timer. Callers use restartTimer for
     * that.
     */
    fun updateViewModel(model: BusyCounterViewModel) {
        viewModel = model
        updateViews()
    }
}
