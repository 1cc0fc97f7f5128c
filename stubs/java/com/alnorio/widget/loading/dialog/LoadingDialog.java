package com.alnorio.widget.loading.dialog;

import android.app.Dialog;
import android.content.Context;

import com.alnorio.widget.loading.R;

/**
 * Stand-in for the loading widget library (not served by any registry): one modal loading dialog
 * at a time; {@link #cancel()} may be called from any thread.
 */
public final class LoadingDialog {
    private static Dialog current;

    private final Dialog dialog;

    private LoadingDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public static LoadingDialog make(Context context) {
        Dialog dialog = new Dialog(context, R.style.Dialog_AppCompat_Loading);
        dialog.setContentView(R.layout.loading_progressbar_vertical_material);
        dialog.setCancelable(false);
        return new LoadingDialog(dialog);
    }

    public void show() {
        cancel();
        current = dialog;
        dialog.show();
    }

    public static void cancel() {
        Dialog dialog = current;
        current = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
