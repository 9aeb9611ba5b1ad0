package jp.co.jalrelin.exreserve.model.preference

import de.devland.esperandro.SharedPreferenceActions
import de.devland.esperandro.annotations.SharedPreferences

/**
 * The recently used station codes, as a JSON array. Implemented by
 * `RecentlyUsedStationPreference$$Impl`.
 */
@SharedPreferences(name = "recentlyUsedStation")
interface RecentlyUsedStationPreference : SharedPreferenceActions {
    var recentlyUsedStationPreference: String
}
