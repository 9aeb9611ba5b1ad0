/*
 * Reuses the IDReminderSmartEXFragment screen. After the parent's setup, it hides the four info
 * layouts, relabels the submit button and changes the user name hint.
 */
package jp.co.jalrelin.exreserve.fragment.idreminder

import android.os.Bundle
import android.view.View
import jp.co.jalrelin.exreserve.R

/**
 * クレカ接続外国籍
 */
class IDReminderForeignFragment : IDReminderSmartEXFragment() {

    companion object {
        fun newInstance(): IDReminderForeignFragment {
            return IDReminderForeignFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first, so the parent's setup is complete before these views are changed on top of
        // it.
        super.onViewCreated(view, savedInstanceState)

        // 所持しているクレカの情報をレイアウトごと非表示にする
        binding.firstInfoLayout.visibility = View.GONE
        binding.secondInfoLayout.visibility = View.GONE
        binding.thirdInfoLayout.visibility = View.GONE
        // 送信ボタンテキストの表示を変える
        binding.submitButton.text = getString(R.string.reminder_id_foreign_button)
        binding.fourthInfoLayout.visibility = View.GONE

        // ユーザー名入力のHintを変更する
        binding.userNameInput.hint = getString(R.string.input_user_name)
    }

}
