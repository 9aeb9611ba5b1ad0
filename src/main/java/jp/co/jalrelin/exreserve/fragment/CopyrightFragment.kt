package jp.co.jalrelin.exreserve.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentCopyrightBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.manager.CopyrightManager

/**
 * 著作権
 *
 */
class CopyrightFragment : BaseFragment() {

  companion object {

    /**
     * インスタンスを生成します.
     */
    fun create() = CopyrightFragment()
  }

  /** View binding. */
  private var _binding: FragmentCopyrightBinding? = null
  /** View binding. [_binding] が null の場合は例外をスローします. */
  private val binding: FragmentCopyrightBinding get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // View binding 作成.
    _binding = FragmentCopyrightBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // View binding 解放.
    _binding = null
  }

  override fun onResume() {
    super.onResume()

    setupToolbarTitle(getString(R.string.setting_copyright), true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // SPANNABLE stores the built text in a Spannable buffer, so spans it carries stay attached.
    // binding is only usable between onCreateView and onDestroyView.
    binding.copyrightTextView.setText(CopyrightManager.getInstance().buildCopyrightText(requireContext()), TextView.BufferType.SPANNABLE)
  }
}
