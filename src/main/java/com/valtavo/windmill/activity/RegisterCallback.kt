/*
 * Shows a loading dialog as soon as it is constructed. When the request finishes, it cancels the
 * dialog and toasts either the returned string on success or the error message on failure.
 */
package com.valtavo.windmill.activity

import com.alnorio.widget.loading.dialog.LoadingDialog
import com.valtavo.windmill.api.BeanCallback
import com.valtavo.windmill.util.ToastUtils

class RegisterCallback(val activity: RegisterActivity,clazz: Class<String>,security:Boolean):BeanCallback<String>(clazz,security){
    init {
        LoadingDialog.make(activity).show()
    }

    override fun onSuccess(it: String) {
        LoadingDialog.cancel()
        ToastUtils.showToastDefault(it)
    }

    override fun onError(code: Int, msg: String) {
        LoadingDialog.cancel()
        ToastUtils.showToastDefault(msg)
    }
}
