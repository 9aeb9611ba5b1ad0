package jp.co.jalrelin.exreserve.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.co.jalrelin.exreserve.activity.DetailActivity
import jp.co.jalrelin.exreserve.model.DetailScreenType
import jp.co.jalrelin.exreserve.model.Information

/**
 * データもエクストラも持たないインテントか.
 */
fun isEmptyIntent(intent: Intent): Boolean =
    intent.data == null && (intent.extras?.isEmpty ?: true)

/**
 * 履歴(最近使ったアプリ)から再度起動されたインテントか. Such an intent repeats one that was
 * already handled, so it is not processed again.
 */
fun Intent.isIgnorableIntent(): Boolean =
    (flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0

/**
 * お知らせを開くインテントを生成する. Internal notices open in DetailActivity; the others open
 * their URL outside the app.
 */
fun Information.createInformationIntent(context: Context): Intent =
    when (this) {
        is Information.Internal -> DetailActivity.createIntent(context = context, type = DetailScreenType.Information(this))
        is Information.Outside -> Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()))
        is Information.Questionnaire -> Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()))
    }
