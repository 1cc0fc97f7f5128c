/*
 * Shows toast messages built from a custom layout, callable from any thread. Every public show,
 * showQueue and showImage overload fills in defaults and ends in the five-argument show, which
 * posts to the main thread through sHandler when needed and then runs showThis. showThis gets a
 * Toast from makeToast, fills the TextView that makeDYToast stored as the view tag with text and
 * image, sets duration and gravity, and shows it. Non-queued calls share one cached Toast in
 * mToast until cancel clears it, while queued calls and showTopToast build a new Toast each time.
 */
package com.valtavo.windmill.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.windmill.R;
import com.valtavo.windmill.base.MyApplication;

public final class ToastUtils {
    /**
     * Bound to the main looper, so runnables posted from worker threads run on the thread that
     * builds and shows the toast views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached toast shared by all non-queued calls. makeToast creates it lazily and cancel resets
     * it to null. showTopToast never touches it.
     */
    private static Toast mToast;

    public static void show(int resID) {
        show(MyApplication.app.getResources().getString(resID));
    }

    public static void show(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(final CharSequence text, final int leng) {
        show(text, leng, Gravity.CENTER);
    }

    public static void show(final CharSequence text, final int leng, final int gravity) {
        show(text, leng, gravity, false);
    }

    public static void showQueue(int resID) {
        showQueue(MyApplication.app.getResources().getString(resID));
    }

    public static void showQueue(final CharSequence text) {
        showQueue(text, Toast.LENGTH_SHORT);
    }

    public static void showQueue(final CharSequence text, final int leng) {
        showQueue(text, leng, Gravity.CENTER);
    }

    public static void showQueue(final CharSequence text, final int leng, final int gravity) {
        // Differs from show only by the true flag, which makes makeToast return a new Toast
        // instead of the cached one.
        show(text, leng, gravity, true);
    }

    public static void showImage(int resImg, String text) {
        showImage(resImg, text, 1, 17);
    }

    private static void showImage(int resImg, String text, final int leng,
                                  final int gravity) {
        show(resImg, text, leng, gravity, false);
    }

    public static void show(final CharSequence text, final int leng,
                            final int gravity, final boolean isQuqueShow) {
        // A resource id of 0 means no image, because setToastImage clears the drawable for any id
        // of zero or less.
        show(0, text, leng, gravity, isQuqueShow);
    }

    private static void show(final int resImg, final CharSequence text, final int leng,
                             final int gravity, final boolean isQuqueShow) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showThis(resImg, text, leng, gravity, isQuqueShow);
                }
            });
        } else {
            showThis(resImg, text, leng, gravity, isQuqueShow);
        }
    }

    private static void showThis(final int resImg, final CharSequence text, final int leng,
                                 final int gravity, final boolean isQuqueShow) {
        // Any exception while building or showing is swallowed, so a failed toast is dropped
        // without notice.
        try {
            Toast toast = makeToast(isQuqueShow);
            setText2Toast(toast, text);
            // The image is set even when there is none, because the cached toast may still carry a
            // drawable from an earlier showImage call.
            setToastImage(toast, resImg);
            toast.setDuration(leng);
            toast.setGravity(gravity, 0, 0);//toast显示的位置
            toast.show();
        } catch (final Exception ignored) {

        }
    }

    private static Toast makeToast(final boolean isQuqueShow) {
        // Queued toasts are new objects each time, so several can be pending at once, and cancel
        // cannot reach them.
        if (isQuqueShow) {
            return makeDYToast();
        }

        if (mToast == null) {
            mToast = makeDYToast();
        }
        return mToast;
    }

    private static Toast makeDYToast() {
        Toast toast = new Toast(MyApplication.app);
        View view = LayoutInflater.from(MyApplication.app)
                .inflate(R.layout.lib_utils_view_toast, null);
        TextView toastContent = (TextView) view.findViewById(R.id.toast_content);
        // Keeping the TextView as a keyed tag lets findTextView get it back later without
        // searching the view tree.
        view.setTag(R.id.toast_content, toastContent);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);//toast显示的位置
        return toast;
    }

    private static TextView findTextView(Toast toast) {

        TextView toastContent = null;
        try {
            // Gives null when the view has no such tag, and the callers then skip setting text or
            // image.
            toastContent = (TextView) toast.getView().getTag(R.id.toast_content);
        } catch (Exception ignored) {
        }
        return toastContent;
    }

    private static void setText2Toast(final Toast toast, final CharSequence text) {
        TextView textView = findTextView(toast);
        if (textView == null) return;
        // Spannable text keeps its styling. Other text is cast to String and parsed as HTML, so
        // markup tags render.
        if (text instanceof SpannableString) {
            textView.setText(text);
        } else {
            try {
                String contentString = (String) text;
                textView.setText(Html.fromHtml(contentString));
            } catch (final Exception ignored) {
                // This runs when text is a CharSequence that is neither a SpannableString nor a
                // String, such as a StringBuilder, so the cast fails and the raw text is shown.
                textView.setText(text);
            }
        }
    }

    private static void setToastImage(final Toast toast,
                                      final int resImg) {
        TextView textView = findTextView(toast);
        if (textView == null) return;
        if (resImg <= 0) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(resImg, 0, 0, 0);
        }
    }

    public static void cancel() {
        if (mToast != null) {
            // Clearing the field means the next non-queued show builds a new toast rather than
            // reusing the cancelled one.
            mToast.cancel();
            mToast = null;
        }
    }

    //调试使用
    public static void debugToast(String str) {
    }

    public static void showTopToast(final String content, int color) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTopToastThis(content, color);
                }
            });
        } else {
            showTopToastThis(content, color);
        }
    }

    private static void showTopToastThis(String content, int color) {
        Toast toast = new Toast(MyApplication.app);//不使用复用Toast
        View view = LayoutInflater.from(MyApplication.app)
                .inflate(R.layout.lib_utils_blue_toast, null);
        TextView toastContent = (TextView) view.findViewById(R.id.toast_content);
        toastContent.setText(content);
        // The color is a color value applied as the text background, not a resource id.
        toastContent.setBackgroundColor(color);
        view.setTag(R.id.toast_content, toastContent);
        toast.setView(view);
        toast.setGravity(Gravity.FILL, 0, 0);//toast显示的位置
        toast.show();
    }
}
