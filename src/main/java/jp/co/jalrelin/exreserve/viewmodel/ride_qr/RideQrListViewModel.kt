/*
 * Keeps the full list of QR ride entries from a RideQrInfoScreen, with the screen's seat number
 * used as the title.
 */
package jp.co.jalrelin.exreserve.viewmodel.ride_qr

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.RideQrInfo
import jp.co.jalrelin.exreserve.screen.reserve.RideQrInfoScreen

class RideQrListViewModel(screen: RideQrInfoScreen) : Serializable {
    val qrInfos: List<RideQrInfo> = screen.getRideQrInfos()
    val title = screen.getSeatNumber()
}
