/*
 * Contract for storing and reading back a RiskBasedCookie for each member type.
 */
package jp.co.jalrelin.exreserve.realm

import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie

interface RiskBasedDataManager {
    fun save(data: RiskBasedCookie)
    fun find(type: RiskBasedCookie.MemberType): RiskBasedCookie?
}
