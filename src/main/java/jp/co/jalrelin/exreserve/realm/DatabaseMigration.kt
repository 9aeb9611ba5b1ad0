package jp.co.jalrelin.exreserve.realm

import io.realm.DynamicRealm
import io.realm.RealmMigration
import io.realm.RealmSchema
import jp.co.jalrelin.exreserve.realm.model.MessageDefine

class DatabaseMigration : RealmMigration {
    /**
     * Each step upgrades exactly one version, matching the version comment above it. A new step
     * must test the version the previous step ends on.
     */
    override fun migrate(realm: DynamicRealm?, oldVersion1: Long, newVersion: Long) {
        var oldVersion = oldVersion1

        val schema: RealmSchema? = realm?.schema
        // Without a schema nothing is migrated at all.
        if (schema == null) return

        // Int and Boolean use their primitive classes, while String uses its boxed class.
        val intType = Int::class.javaPrimitiveType
        val stringType = String::class.java
        val booleanType = Boolean::class.javaPrimitiveType

        // version 1
        if (oldVersion == 0L) {
            schema.c("CustomSearch")
                .a("sortIndex", intType)
                .a("name", stringType).j("name", true)
                .a("hour", stringType)
                .a("minute", stringType)
                .a("isArrival", booleanType)
                .a("departureStation", stringType)
                .a("arrivalStation", stringType)
                .a("adultsCount", intType).i("adultsCount", true)
                .a("childrenCount", intType).i("childrenCount", true)
                .a("isEExpressTicket", booleanType)
                .a("isSmoking", booleanType)
                .a("isOnlySlower", booleanType)

            // Advancing oldVersion lets the next block run in the same call, so a database at
            // version 0 passes through every later step in order.
            oldVersion++
        }

        // version 2
        if (oldVersion == 1L) {
            schema.c("LocalizeMessageDefine")
                .a("messageId", stringType).j("messageId", true)
                .a("jpMessage", stringType).j("jpMessage", true)
                .a("enMessage", stringType).j("enMessage", true)

            val messageDefineSchema = schema.e("MessageDefine")
            // When MessageDefine is absent from the schema, its field changes are skipped, but the
            // version still advances.
            if (messageDefineSchema !== null) {
                messageDefineSchema
                    .i(MessageDefine.messageIdKey, false)
                    .i(MessageDefine.languageKey, false)
                    .i(MessageDefine.serviceTypeKey, false)
                    .i(MessageDefine.block1Key, false)
                    .i(MessageDefine.block2Key, false)
                    .i(MessageDefine.block3Key, false)
            }

            oldVersion++
        }

        // version 3
        if (oldVersion == 2L) {
            val searchSchema = schema.e("CustomSearch")
            // If CustomSearch is missing, no field is added, yet the version still advances below.
            searchSchema?.a("isNoTransit", booleanType)
            oldVersion++
        }

        // version 4
        if (oldVersion == 3L) {
            schema.c("RiskBasedCookie")
                .a("memberTypeValue", intType)
                .a("cookieValue", stringType).j("cookieValue", true)
                .a("expiryDateValue", stringType).j("expiryDateValue", true)

            oldVersion++
        }

        // version 5
        if (oldVersion == 4L) {
            // This is the last step, so oldVersion is not advanced; no later block reads it.
            schema.c("LocalizeTicketMessageDefine")
                .a("messageId", stringType).j("messageId", true)
                .a("jpMessage", stringType).j("jpMessage", true)
                .a("enMessage", stringType).j("enMessage", true)
        }
    }
}
