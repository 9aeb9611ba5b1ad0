package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.card.payment.CardIOActivity

/**
 * クレジットカード読み取り. Opens card.io's scanner and hands its result, a card.io CreditCard under
 * extraKey(), back to the caller unchanged.
 */
class CreditCardScanActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the scanner is already open.
        if (savedInstanceState == null) {
            val scanIntent = Intent(this, CardIOActivity::class.java)
                .putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true)
                .putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
            startActivityForResult(scanIntent, REQUEST_CARD_IO)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CARD_IO) {
            setResult(resultCode, data)
            finish()
        }
    }

    companion object {
        private const val REQUEST_CARD_IO = 1

        fun newIntent(context: Context): Intent = Intent(context, CreditCardScanActivity::class.java)

        /**
         * The key of the scanned card in the result intent.
         */
        fun extraKey(): String = CardIOActivity.EXTRA_SCAN_RESULT
    }
}
