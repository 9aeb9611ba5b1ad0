/*
 * Holds one saved custom search: a title, origin and arrival, train name and number, passenger
 * counts, boolean filters and its position in the list. Every property has a private setter, so
 * changes go through the update methods.
 */
package jp.co.jalrelin.exreserve.realm.model

import io.realm.RealmObject

open class CustomSearch : RealmObject() {
    var title: String = ""
        private set

    var origin: String? = null
        private set

    var arrival: String? = null
        private set

    var roundTrip: Boolean = false
        private set

    var trainName: String? = null
        private set

    var trainNumber: String? = null
        private set

    var adultCount: Int? = null
        private set

    var childCount: Int? = null
        private set

    var expressOnly: Boolean = false
        private set

    var reservedOnly: Boolean = false
        private set

    var holidayOnly: Boolean = false
        private set

    var weekdayOnly: Boolean = false
        private set

    /**
     * Position in the user's list; DatabaseManager reads searches in ascending order of this value
     * and renumbers it to 0 to N-1.
     */
    var sortIndex: Int = 0
        private set

    fun updateArrival(value: String?) {
        arrival = value
    }

    fun updateTrainName(value: String?) {
        trainName = value
    }

    fun updateAdultCount(value: Int?) {
        adultCount = value
    }

    fun updateRoundTrip(value: Boolean) {
        roundTrip = value
    }

    fun updateWeekdayOnly(value: Boolean) {
        weekdayOnly = value
    }

    fun updateExpressOnly(value: Boolean) {
        expressOnly = value
    }

    fun updateTrainNumber(value: String?) {
        trainNumber = value
    }

    fun updateOrigin(value: String?) {
        origin = value
    }

    fun updateReservedOnly(value: Boolean) {
        reservedOnly = value
    }

    fun updateChildCount(value: Int?) {
        childCount = value
    }

    /**
     * On an object already stored in Realm, this and the other update methods must run inside a
     * write transaction, as DatabaseManager does.
     */
    fun updateSortIndex(value: Int) {
        sortIndex = value
    }

    fun updateTitle(value: String) {
        title = value
    }

}
