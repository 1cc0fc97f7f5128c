/*
 * Sets the Sentry scope's user to a new User whose email comes from the UserData held in the
 * reference at run time, or to the literal "NULL" when the reference holds nothing.
 */
package com.valtavo.windmill.base

import com.valtavo.windmill.entity.UserData
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.protocol.User
import kotlin.jvm.internal.Ref

internal class UserScopeCallback(private val elementRef : Ref.ObjectRef<UserData?>) : ScopeCallback {

    override fun run(scope: Scope) {
        scope.user = User().also {
            val result = elementRef.element
            it.email = if (result == null) "NULL" else result.userEmail
        }
    }
}
