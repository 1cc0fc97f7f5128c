/*
 * Declares the two calls the VPN service makes on registered screens: a state change with its
 * message and profile name, and traffic rates with totals. CallbackStub attaches a local
 * implementation to its own binder.
 */
package com.valtavo.windmill.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What the VPN service tells the screens that registered with it (AIDL shape).
 */
public interface ServiceCallback extends IInterface {
    String DESCRIPTOR = "com.valtavo.windmill.aidl.ServiceCallback";

    void stateChanged(int state, String msg, String profileName);

    void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal);

    abstract class CallbackStub extends Binder implements ServiceCallback {
        protected CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
