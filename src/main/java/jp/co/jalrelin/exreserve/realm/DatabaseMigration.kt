/*
 * Upgrades a stored Realm schema one step at a time, from the version it was written at up to 5.
 * Each block checks the current version, applies one change and increments the counter, so the
 * next block runs right after it. For example, a store at version 2 passes through the version 3,
 * 4 and 5 blocks in that order. Changes use class and field names as strings on the dynamic
 * schema, so these must match the model classes.
 */
package jp.co.jalrelin.exreserve.realm

import io.realm.DynamicRealm
import io.realm.RealmMigration
import io.realm.RealmSchema
import jp.co.jalrelin.exreserve.realm.model.MessageDefine

class DatabaseMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm?, oldVersion1: Long, newVersion: Long) {
        // Copied into a var because parameters can't be reassigned, and each step advances it.
        var oldVersion = oldVersion1

        val schema: RealmSchema? = realm?.schema
        // Without a realm or a schema there is nothing to migrate, so the method returns with no
        // changes.
        if (schema == null) return

        // Fields made from primitive classes are required by default; the ones that may hold null
        // are marked with setNullable below.
        val intType = Int::class.javaPrimitiveType
        val stringType = String::class.java
        val booleanType = Boolean::class.javaPrimitiveType

        // version 1
        if (oldVersion == 0L) {
            // "name" is required; adultsCount and childrenCount are nullable Ints, and the other
            // primitive fields stay required.
            schema.create("CustomSearch")
                .addField("sortIndex", intType)
                .addField("name", stringType).setRequired("name", true)
                .addField("hour", stringType)
                .addField("minute", stringType)
                .addField("isArrival", booleanType)
                .addField("departureStation", stringType)
                .addField("arrivalStation", stringType)
                .addField("adultsCount", intType).setNullable("adultsCount", true)
                .addField("childrenCount", intType).setNullable("childrenCount", true)
                .addField("isEExpressTicket", booleanType)
                .addField("isSmoking", booleanType)
                .addField("isOnlySlower", booleanType)

            oldVersion++
        }

        // version 2
        if (oldVersion == 1L) {
            schema.create("LocalizeMessageDefine")
                .addField("messageId", stringType).setRequired("messageId", true)
                .addField("jpMessage", stringType).setRequired("jpMessage", true)
                .addField("enMessage", stringType).setRequired("enMessage", true)

            // MessageDefine may be absent from the stored schema; in that case this step only adds
            // LocalizeMessageDefine.
            val messageDefineSchema = schema.get("MessageDefine")
            if (messageDefineSchema !== null) {
                // Setting nullable to false makes these six MessageDefine fields required.
                messageDefineSchema
                    .setNullable(MessageDefine.messageIdKey, false)
                    .setNullable(MessageDefine.languageKey, false)
                    .setNullable(MessageDefine.serviceTypeKey, false)
                    .setNullable(MessageDefine.block1Key, false)
                    .setNullable(MessageDefine.block2Key, false)
                    .setNullable(MessageDefine.block3Key, false)
            }

            oldVersion++
        }

        // version 3
        if (oldVersion == 2L) {
            val searchSchema = schema.get("CustomSearch")
            // The ?. call skips adding the field when CustomSearch is absent, but the version
            // still advances.
            searchSchema?.addField("isNoTransit", booleanType)
            oldVersion++
        }

        // version 4
        if (oldVersion == 3L) {
            schema.create("RiskBasedCookie")
                .addField("memberTypeValue", intType)
                .addField("cookieValue", stringType).setRequired("cookieValue", true)
                .addField("expiryDateValue", stringType).setRequired("expiryDateValue", true)

            oldVersion++
        }

        // version 5
        if (oldVersion == 4L) {
            // As the last step, this block leaves oldVersion unchanged; nothing reads the counter
            // after it.
            schema.create("LocalizeTicketMessageDefine")
                .addField("messageId", stringType).setRequired("messageId", true)
                .addField("jpMessage", stringType).setRequired("jpMessage", true)
                .addField("enMessage", stringType).setRequired("enMessage", true)
        }
    }
}
