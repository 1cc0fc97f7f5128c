package com.valtavo.windmill.activity

import com.valtavo.windmill.model.UserData
import kotlin.jvm.internal.Ref

internal class ApplySelectionTask(private val activity: MainActivity, private val ref: Ref.ObjectRef<Any?>) : Runnable {

    override fun run() {
        // A null element passes through as null; any element that is not UserData throws
        // ClassCastException.
        activity.callApplyUserData(ref.element as UserData?)
    }
}
