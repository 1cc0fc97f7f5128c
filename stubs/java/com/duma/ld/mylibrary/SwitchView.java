package com.duma.ld.mylibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stand-in for the SwitchView library (not served by any registry): a switch whose tap toggles it
 * and then calls the listener given to {@link #setOnClickCheckedListener(a_2)}; {@link #a()} is
 * the checked state.
 */
public class SwitchView extends Switch {
    public interface a_2 {
        void a();
    }

    private a_2 listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean a() {
        return isChecked();
    }

    public void setOnClickCheckedListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.a();
        }
        return handled;
    }
}
