/*
 * Carries the arguments of one toast request so that ToastUtils can post it to the main-thread
 * handler; run() passes them unchanged to ToastUtils.displayToast. Because displayToast is
 * package-private, this class must stay in the same package.
 */
package com.valtavo.windmill.util;

final class ToastRunnable implements Runnable {
    final int iconRes;
    final CharSequence message;
    final int duration;
    final int gravity;
    final boolean reuse;

    ToastRunnable(int iconRes, CharSequence message, int duration, int gravity, boolean reuse) {
        this.iconRes = iconRes;
        this.message = message;
        this.duration = duration;
        this.gravity = gravity;
        this.reuse = reuse;
    }

    @Override
    public void run() {
        ToastUtils.displayToast(iconRes, message, duration, gravity, reuse);
    }
}
