package jp.co.jalrelin.exreserve.realm

import io.realm.Realm
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

class RiskBasedDataManagerImpl : RiskBasedDataManager {
    override fun save(data: RiskBasedCookie) {
        // Nothing is saved unless both decrypted cookie values are non-empty.
        if (data.getDecryptedCookie().isEmpty() || data.getDecryptedSessionCookie().isEmpty()) return

        val realm = Realm.getDefaultInstance()
        try {
            realm.a()

            // getMemberType() must be non-null, or this throws. The stored record for the same
            // member type is looked up before data is written.
            val existRecord = find(data.getMemberType()!!)
            existRecord?.C()

            realm.z0(data)
            realm.g()
            realm.close()
        } catch (ex: Exception) {
            realm.b()
            ex.printStackTrace()
        }
    }

    override fun find(type: RiskBasedCookie.MemberType): RiskBasedCookie? {
        return Realm.getDefaultInstance().where(RiskBasedCookie::class.java)
            .e("memberTypeValue", type.getCode())
            .i()
    }
}
