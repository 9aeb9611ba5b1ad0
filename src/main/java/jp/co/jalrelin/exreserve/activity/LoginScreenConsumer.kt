/*
 * On each emitted screen, the screen itself is ignored. It stores the credential type fixed at
 * construction in the shared reference, completes the login on the activity and marks the user as
 * logged in.
 */
package jp.co.jalrelin.exreserve.activity

import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.model.LoginInfo
import jp.co.jalrelin.exreserve.model.LoginUserData
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.screen.Screen
import kotlin.jvm.internal.Ref

internal class LoginScreenConsumer(
    private val credentialTypeRef: Ref.ObjectRef<CredentialType>,
    private val credentialType: CredentialType,
    private val activity: LoginActivity,
    private val data: LoginUserData
) : Consumer<Screen> {

    override fun accept(it: Screen) = applyLoginType(it)

    private fun applyLoginType(it: Screen) {
        // The reference is updated before completeLogin runs, so code that reads it during that
        // call already sees the new type.
        this.credentialTypeRef.element = this.credentialType
        this.activity.completeLogin(this.credentialType, this.data)
        LoginInfo.setLoggedIn()
    }

}
