package jp.co.jalrelin.exreserve.model.retrofit

import java.io.Serializable

/**
 * The part of a server answer that the next request carries on: the control the answer belongs
 * to and the session the server issued. The navigator keeps the last one as the request context.
 */
interface CHResponse : Serializable {
    val controlId: String?
    val sessionKey: String?
}
