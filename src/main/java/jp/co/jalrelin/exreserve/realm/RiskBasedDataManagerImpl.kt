/*
 * Keeps at most one RiskBasedCookie per member type. save deletes any stored record with the same
 * member type code and inserts the new one, both in one transaction. find reads the record back by
 * that code.
 */
package jp.co.jalrelin.exreserve.realm

import io.realm.Realm
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

class RiskBasedDataManagerImpl : RiskBasedDataManager {
    override fun save(data: RiskBasedCookie) {
        // Nothing is written when either decrypted value is empty, so the earlier record for that
        // member type stays in place.
        if (data.decryptedCookie.isEmpty() || data.decryptedSessionCookie.isEmpty()) return

        val realm = Realm.getDefaultInstance()
        try {
            realm.beginTransaction()

            // memberType must be non-null, or this throws. The stored record for the same
            // member type is looked up before data is written.
            val existRecord = realm.where(RiskBasedCookie::class.java)
                .equalTo("memberTypeCode", data.memberType!!.code)
                .findFirst()
            // The delete runs in the same transaction as the insert, so if the insert fails the
            // delete is rolled back and the previous cookie is kept.
            existRecord?.deleteFromRealm()

            realm.insert(data)
            realm.commitTransaction()
            realm.close()
        } catch (ex: Exception) {
            realm.cancelTransaction()
            realm.close()
            ex.printStackTrace()
        }
    }

    override fun find(type: RiskBasedCookie.MemberType): RiskBasedCookie? {
        // Returns null when no record exists for this member type.
        return Realm.getDefaultInstance().where(RiskBasedCookie::class.java)
            .equalTo("memberTypeCode", type.code)
            .findFirst()
    }
}
