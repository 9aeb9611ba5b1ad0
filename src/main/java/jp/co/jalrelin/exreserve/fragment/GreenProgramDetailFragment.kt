/*
 * Shows one of two green program detail pages, chosen by a GreenProgramDetailType passed in
 * create's arguments. detailType is read lazily from the arguments on first use. It then drives
 * the toolbar title in onResume, and the description text and option visibility in onViewCreated.
 * Each when covers both enum values, so a new value must be handled in every one.
 */
package jp.co.jalrelin.exreserve.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.FragmentGreenPointDetailBinding
import jp.co.jalrelin.exreserve.extension.setupToolbarTitle
import jp.co.jalrelin.exreserve.extension.toClickableLinkText

class GreenProgramDetailFragment : BaseFragment() {

  companion object {
    private const val ARG_DETAIL_TYPE: String = "ARG_DETAIL_TYPE"

    /**
     * インスタンスを作成します.
     */
    fun create(type: GreenProgramDetailType): GreenProgramDetailFragment {
      return GreenProgramDetailFragment().apply {
        arguments = bundleOf(ARG_DETAIL_TYPE to type)
      }
    }

    /**
     * 詳細情報を読み込みます.
     */
    private fun readDetailType(self: GreenProgramDetailFragment): GreenProgramDetailType {
      // A missing argument or one of another type makes the cast throw, so the fragment must be
      // built through create.
      val greenProgram: Any? = self.arguments?.getSerializable(ARG_DETAIL_TYPE)
      return greenProgram as GreenProgramDetailType
    }

    /**
     * リンクを開きます.
     */
    private fun openUri(self: GreenProgramDetailFragment, uri: Uri) {
      // Used as the callback for link taps in the guidance text.
      self.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
  }

  /**
   * グリーンプログラムの詳細画面の表示種類を取得します.
   */
  private val detailType: GreenProgramDetailType by lazy { readDetailType(this) }

  /** Viewの参照. */
  private var _binding: FragmentGreenPointDetailBinding? = null

  /** Viewの参照. [_binding] が null の場合は例外をスローします. */
  private val binding: FragmentGreenPointDetailBinding get() = _binding!!

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // View binding 作成.
    _binding = FragmentGreenPointDetailBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // View binding 解放.
    _binding = null
  }

  override fun onResume() {
    super.onResume()

    // Activity label 設定.
    val resId = when (detailType) {
      GreenProgramDetailType.GUIDANCE -> R.string.green_program_guidance
      GreenProgramDetailType.HOW_TO_USE_BONUS -> R.string.green_program_special_bonus
    }
    setupToolbarTitle(getString(resId), true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val descriptionTextView = binding.detailTextView

    // detailType にに応じた説明文表示.
    when (detailType) {
      GreenProgramDetailType.GUIDANCE -> {
        val stringRet = getString(R.string.green_program_detail)
        // The string is converted with a callback that receives a Uri and opens it.
        // LinkMovementMethod lets the TextView deliver taps on the links in its text.
        descriptionTextView.text = stringRet.toClickableLinkText { openUri(this, it) }
        descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
      }

      GreenProgramDetailType.HOW_TO_USE_BONUS -> {
        // The bonus text is plain, so no movement method is set.
        descriptionTextView.text = getString(R.string.green_program_priviledge)
      }
    }

    // オプション表示 (GUIDANCEでは非表示).
    val visibility = when (detailType) {
      // For example, GUIDANCE hides optionTextView and HOW_TO_USE_BONUS shows it.
      GreenProgramDetailType.GUIDANCE -> View.GONE
      GreenProgramDetailType.HOW_TO_USE_BONUS -> View.VISIBLE
    }
    binding.optionTextView.visibility = visibility
  }

  /**
   * 画面の表示種類.
   */
  enum class GreenProgramDetailType {
    /** ご案内. */
    GUIDANCE,

    /** 特典の利用方法について. */
    HOW_TO_USE_BONUS,
  }
}
