package com.duma.ld.mylibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stand-in for the SwitchView library (not served by any registry): a switch whose tap toggles it
 * and then calls the listener given to {@link #setOnClickCheckedListener(onClickCheckedListener)}.
 */
public class SwitchView extends Switch {
    public interface onClickCheckedListener {
        void onClick();
    }

    private onClickCheckedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCheckedListener(onClickCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onClick();
        }
        return handled;
    }
}
