package com.valtavo.windmill.util;

import android.os.Handler;
import android.os.Looper;

public class UiHelper {
    private static int[] iconIds = new int[]{2131230913, 2131230914, 2131230915, 2131230916};

    private Handler mainHandler = new Handler(
            Looper.getMainLooper());
}
