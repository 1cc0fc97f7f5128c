/*
 * Supplies the loading widget's view by inflating R.layout.loading_view with attachToRoot false,
 * so the view comes back unattached but sized by the parent's layout params.
 */
package com.valtavo.windmill.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnorio.widget.loading.factory.LoadingFactory;
import com.valtavo.windmill.R;

public class LoadingViewFactory implements LoadingFactory {

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
    }
}
