/*
 * Runnable that closes the shared loading dialog by calling LoadingDialog.cancel().
 */
package com.valtavo.windmill.activity

import com.alnorio.widget.loading.dialog.LoadingDialog

internal object CancelLoadingRunnable : Runnable {
    override fun run() {
        LoadingDialog.cancel()
    }
}
