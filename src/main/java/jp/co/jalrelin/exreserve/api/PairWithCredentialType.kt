/*
 * Pairs each Screen with the credential type the shared Ref holds when apply runs, so earlier
 * changes to that Ref are seen; the type may be null.
 */
package jp.co.jalrelin.exreserve.api

import io.reactivex.rxjava3.functions.Function
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.screen.Screen
import kotlin.Pair
import kotlin.jvm.internal.Ref

class PairWithCredentialType(private val credentialTypeRef: Ref.ObjectRef<CredentialType?>):
    Function<Screen, Pair<CredentialType?, Screen>> {
    override fun apply(t: Screen): Pair<CredentialType?, Screen> {
        return credentialTypeRef.element to t
    }
}
