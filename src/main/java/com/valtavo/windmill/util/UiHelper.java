/*
 * Holds the info, success, warning and error icon drawable ids in that order, plus a Handler bound
 * to the main looper.
 */
package com.valtavo.windmill.util;

import android.os.Handler;
import android.os.Looper;

import com.valtavo.windmill.R;

public class UiHelper {
    private static int[] iconIds = new int[]{R.drawable.ui_icon_info, R.drawable.ui_icon_success, R.drawable.ui_icon_warning, R.drawable.ui_icon_error};

    private Handler mainHandler = new Handler(
            Looper.getMainLooper());
}
