package com.valtavo.windmill.host;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.windmill.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the text of each toast as it is shown: the app shows one toast object again and again
 * with new texts.
 */
@Implements(Toast.class)
public class ShadowRecordingToast extends ShadowToast {
    static final List<String> SHOWN = new ArrayList<>();

    @RealObject
    private Toast toast;

    @Implementation
    @Override
    protected void show() {
        super.show();
        View view = toast.getView();
        TextView message = view == null ? null : view.findViewById(R.id.message_view);
        synchronized (SHOWN) {
            SHOWN.add(message != null ? message.getText().toString() : getTextOfLatestToast());
        }
    }
}
