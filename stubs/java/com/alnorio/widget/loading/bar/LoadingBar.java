package com.alnorio.widget.loading.bar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnorio.widget.loading.R;
import com.alnorio.widget.loading.factory.LoadingFactory;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the loading widget library (not served by any registry): lays a loading view from
 * the factory over a parent until {@link #cancel(ViewGroup)} takes it away.
 */
public final class LoadingBar {
    private static final Map<ViewGroup, View> SHOWN = new WeakHashMap<>();

    private final ViewGroup parent;
    private final View view;

    private LoadingBar(ViewGroup parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    public static LoadingBar make(ViewGroup parent, LoadingFactory factory) {
        View view = factory != null ? factory.onCreateView(parent)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_progressbar_vertical_material, parent, false);
        return new LoadingBar(parent, view);
    }

    public void show() {
        cancel(parent);
        parent.addView(view);
        SHOWN.put(parent, view);
    }

    public static void cancel(ViewGroup parent) {
        View view = SHOWN.remove(parent);
        if (view != null) {
            parent.removeView(view);
        }
    }
}
