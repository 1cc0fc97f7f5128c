/*
 * Shows toasts with a custom layout from any thread. Every public show method funnels into
 * showToastFull and then postToast, which calls displayToast directly on the main thread and
 * otherwise posts a ToastRunnable to it. displayToast gets either a fresh toast or the shared
 * cached one, then sets the text, icon, duration and gravity before showing it. cancelToast acts
 * only on the cached toast.
 */
package com.valtavo.windmill.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.windmill.R;
import com.valtavo.windmill.base.MyApplication;

public final class ToastUtils {
    /**
     * The shared toast used when reuse is false. It is created lazily by obtainToast and cleared
     * by cancelToast.
     */
    private static Toast cachedToast;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Goes through showToastFor and showToastAt with CENTER into showToastFull with reuse true, so
     * each call builds a new toast.
     */
    public static void showToast(CharSequence message) {
        showToastFor(message, Toast.LENGTH_SHORT);
    }

    /**
     * Any exception is swallowed, so a failing toast simply does not appear.
     */
    static void displayToast(int iconRes, CharSequence message, int duration, int gravity, boolean reuse) {
        try {
            Toast toast = obtainToast(reuse);
            setToastText(toast, message);
            setToastIcon(toast, iconRes);
            toast.setDuration(duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * Goes through showToastDefault, showToastWithDuration and showToastWithGravity with reuse
     * false, so these calls share cachedToast.
     */
    public static void showToastRes(int resId) {
        showToastDefault(MyApplication.Companion.getApplication().getResources().getString(resId));
    }

    public static void showToastFor(CharSequence message, int duration) {
        showToastAt(message, duration, Gravity.CENTER);
    }

    public static void showToastDefault(CharSequence message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showToastAt(CharSequence message, int duration, int gravity) {
        showToastFull(message, duration, gravity, true);
    }

    public static void showToastWithDuration(CharSequence message, int duration) {
        showToastWithGravity(message, duration, Gravity.CENTER);
    }

    private static void postToast(int iconRes, CharSequence message, int duration, int gravity, boolean reuse) {
        // Threads other than the main thread, including those with no looper where myLooper() is
        // null, post the request to the main looper instead of touching the toast view.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new ToastRunnable(iconRes, message, duration, gravity, reuse));
        } else {
            displayToast(iconRes, message, duration, gravity, reuse);
        }
    }

    public static void showToastWithGravity(CharSequence message, int duration, int gravity) {
        showToastFull(message, duration, gravity, false);
    }

    public static void showToastFull(CharSequence message, int duration, int gravity, boolean reuse) {
        postToast(0, message, duration, gravity, reuse);
    }

    /**
     * reuse true returns a new toast on every call, while false returns cachedToast and creates it
     * the first time.
     */
    private static Toast obtainToast(boolean reuse) {
        if (reuse) {
            return createToast();
        }
        if (cachedToast == null) {
            cachedToast = createToast();
        }
        return cachedToast;
    }

    private static Toast createToast() {
        Toast toast = new Toast(MyApplication.Companion.getApplication());
        // The message TextView is stored as the root view's tag, so findTextView can get it
        // without searching the view tree.
        View view = LayoutInflater.from(MyApplication.Companion.getApplication()).inflate(R.layout.toast_message, null);
        view.setTag(R.id.message_view, view.findViewById(R.id.message_view));
        toast.setView(view);
        // Sets a default gravity; displayToast overrides it with the requested gravity.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * Returns null if the toast has no view or the tag is not a TextView, because the exception
     * from the cast or the null view is caught.
     */
    private static TextView findTextView(Toast toast) {
        TextView textView = null;
        try {
            View view = toast.getView();
            textView = (TextView) view.getTag(R.id.message_view);
        } catch (Exception e) {
        }
        return textView;
    }

    private static void setToastText(Toast toast, CharSequence message) {
        TextView textView = findTextView(toast);
        if (textView == null) {
            return;
        } else if (message instanceof SpannableString) {
            textView.setText(message);
        } else {
            try {
                // Any CharSequence that is not a SpannableString is cast to String for HTML
                // parsing. A SpannedString or StringBuilder, for example, fails the cast and falls
                // to the catch, which sets it as plain text.
                Spanned spanned = Html.fromHtml((String) message);
                textView.setText(spanned);
            } catch (Exception e) {
                textView.setText(message);
            }
        }
    }

    private static void setToastIcon(Toast toast, int iconRes) {
        TextView textView = findTextView(toast);
        if (textView == null) {
            return;
        } else if (iconRes <= 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            // Places the icon to the left of the text at its intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
    }

    /**
     * Toasts created with reuse true are not tracked, so this cannot cancel them.
     */
    public static void cancelToast() {
        if (cachedToast != null) {
            cachedToast.cancel();
            cachedToast = null;
        }
    }

}
