/*
 * Starts Realm and sets its default configuration at schema version 5, with DatabaseMigration to
 * upgrade older stores.
 */
package jp.co.jalrelin.exreserve.realm

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

object Database {
    fun initialize(context: Context) {
        // Must run before any Realm.getDefaultInstance() call in the managers below.
        Realm.init(context)
        val config = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true)
            .schemaVersion(5)
            .migration(DatabaseMigration())
            .build()
        Realm.setDefaultConfiguration(config)
    }
}
