/*
 * A variant of EditUserInfoSmartEXFragment that keeps the parent's setup and then hides sections.
 * Phone, EX IC overlay, one-time pass and user ID are hidden for every member; transport IC,
 * identity document and area selection are hidden only for CANCELED members. On save, the name
 * field fills both password and userId.
 */
package jp.co.jalrelin.exreserve.fragment.userinfo

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel

class EditUserInfoForeignFragment : EditUserInfoSmartEXFragment() {
    companion object {
        fun newInstance(
            viewModel: UserInfoViewModel,
            membershipStatusType: MembershipStatusType?
        ) = EditUserInfoForeignFragment().apply {
            arguments = bundleOf(
                UserInfoViewModel::class.java.simpleName to viewModel,
                "arg_membership_status_type" to membershipStatusType
            )
        }
    }

    /**
     * Set only when the host context implements EditUserInfoSmartEXListener.
     */
    private var foreignListener: EditUserInfoSmartEXListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EditUserInfoSmartEXListener) {
            foreignListener = context
        }
    }

    override fun initListeners() {
        // Called first so the visibility settings below are applied after the parent's and take
        // effect.
        super.initListeners()
        phoneLayout.visibility = View.GONE

        binding.exIcOverlayLayout.root.visibility = View.GONE

        // The transport IC, identity document and area selection views share one rule: hidden only
        // for CANCELED membership.
        binding.transportationIcCardLayout.visibility = if (membershipStatusType == MembershipStatusType.CANCELED) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.identityDocumentLayout.root.visibility = if (membershipStatusType == MembershipStatusType.CANCELED) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.areaSelectionText.visibility = if (membershipStatusType == MembershipStatusType.CANCELED) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding.oneTimePassLayout.visibility = View.GONE

        binding.userIdLayout.visibility = View.GONE
    }

    override fun saveInputsToViewModel() {
        // After the parent copies its inputs, the same name text is stored in both password and
        // userId, replacing any values the parent gave them.
        super.saveInputsToViewModel()
        with(viewModel) {
            password = binding.nameEditText.text.toString()
            userId = binding.nameEditText.text.toString()
        }
    }
}
