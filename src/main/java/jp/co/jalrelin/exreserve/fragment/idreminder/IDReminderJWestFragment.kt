/*
 * Shows a notice screen whose only action is a back button. The toolbar uses the notice title and
 * shows no back arrow.
 */
package jp.co.jalrelin.exreserve.fragment.idreminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentIdreminderJwestBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.fragment.BaseFragment

class IDReminderJWestFragment : BaseFragment() {

    private var _binding: FragmentIdreminderJwestBinding? = null
    private val binding get() = _binding!!

    companion object {
        fun newInstance(): IDReminderJWestFragment {
            return IDReminderJWestFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdreminderJwestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        this.setupToolbarTitle(getString(R.string.notice), false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the binding is not used after the view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            // Goes through the activity's OnBackPressedDispatcher, so registered back callbacks
            // run just as they do for the system back gesture. If the fragment is detached,
            // activity is null and nothing happens.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

}
