/*
 * Shows the member's green program point total and two buttons that forward taps to the host
 * activity. create stores a GreenProgram.HasPoint in the arguments, and greenProgram reads it
 * lazily on first use in onViewCreated. The buttons call notify methods, which reach
 * OnGreenProgramListener when the host implements it. The listener is set in onAttach and cleared
 * in onDetach, so taps after detach do nothing.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentGreenProgramBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.model.GreenProgram
import jp.co.jalrelin.exreserve.model.formatPoint

/**
 * グリーンプログラムの画面です.
 *
 */
class GreenProgramFragment : BaseFragment() {

  companion object {
    private const val ARG_GREEN_PROGRAM: String = "ARG_GREEN_PROGRAM"

    /**
     * インスタンスを作成します.
     */
    fun create(greenProgram: GreenProgram.HasPoint): GreenProgramFragment {
      return GreenProgramFragment().apply {
        arguments = bundleOf(ARG_GREEN_PROGRAM to greenProgram)
      }
    }

    /**
     * グリーンポイント情報を読み込みます.
     */
    private fun readGreenProgram(self: GreenProgramFragment): GreenProgram.HasPoint {
      // A missing argument or one of another type makes the cast throw, so instances must come
      // from create.
      val greenProgram: Any? = self.arguments?.getSerializable(ARG_GREEN_PROGRAM)
      return greenProgram as GreenProgram.HasPoint
    }

    /**
     * 詳細ボタンが押されたときの処理.
     */
    private fun onDetailButtonClicked(self: GreenProgramFragment, view: View) {
      self.notifyDetailSelected()
    }

    /**
     * 利用ボタンが押されたときの処理.
     */
    private fun onBenefitButtonClicked(self: GreenProgramFragment, view: View) {
      self.notifyBenefitSelected()
    }
  }

  /**
   * イベントをリッスンします.
   */
  interface OnGreenProgramListener {

    /**
     * グリーンプログラムご利用ボタンが押されたときに呼ばれてきます.
     */
    fun onBenefitSelected()

    /**
     * グリーンプログラムの詳細が押されたときに呼ばれてきます.
     */
    fun onDetailSelected()
  }

  /** グリーンプログラムのポートを取得します. */
  private val greenProgram: GreenProgram.HasPoint by lazy { readGreenProgram(this) }

  /** View binding. */
  private var _binding: FragmentGreenProgramBinding? = null

  /** View binding. [_binding] が null の場合は例外をスローします. */
  private val binding: FragmentGreenProgramBinding get() = _binding!!

  /** イベントをリッスンします. */
  private var listener: OnGreenProgramListener? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A host that does not implement the interface leaves listener null, which makes both buttons
    // do nothing.
    if (context is OnGreenProgramListener) {
      listener = context
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // View binding 作成.
    _binding = FragmentGreenProgramBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // View binding 解放.
    _binding = null
  }

  override fun onDetach() {
    super.onDetach()

    // Cleared so the fragment holds no reference to the detached activity.
    listener = null
  }

  override fun onResume() {
    super.onResume()

    // Set in onResume so the title is restored each time the screen comes back to the foreground.
    setupToolbarTitle(getString(R.string.nav_header_green_program), true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // formatPoint takes a Context, and requireContext supplies it while the view exists.
    binding.totalPointTextView.text = greenProgram.point.formatPoint(requireContext())
    // The guidance button leads to onDetailSelected, and the special bonus button to
    // onBenefitSelected.
    binding.greenProgramGuidanceButton.setOnClickListener {
      onDetailButtonClicked(this, it)
    }
    binding.greenProgramSpecialbonusButton.setOnClickListener {
      onBenefitButtonClicked(this, it)
    }
  }

  /**
   * 詳細ボタンが押下されたことを通知します.
   */
  private fun notifyDetailSelected() {
    // Does nothing when no listener is attached.
    listener?.onDetailSelected()
  }

  /**
   * 利用ボタンが押下されたことを通知します.
   */
  private fun notifyBenefitSelected() {
    listener?.onBenefitSelected()
  }
}
