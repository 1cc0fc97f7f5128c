package com.alnorio.widget.loading.factory;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the loading widget library (not served by any registry): makes the view that a
 * LoadingBar lays over its parent.
 */
public interface LoadingFactory {
    View onCreateView(ViewGroup parent);
}
