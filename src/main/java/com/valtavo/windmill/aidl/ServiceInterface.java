package com.valtavo.windmill.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What the VPN service offers to the screens that bind it (AIDL shape).
 */
public interface ServiceInterface extends IInterface {
    String DESCRIPTOR = "com.valtavo.windmill.aidl.ServiceInterface";

    int getState();

    String getProfileName();

    void registerCallback(ServiceCallback cb);

    void unregisterCallback(ServiceCallback cb);

    /** Connects the profile when nodeId is not negative and the service is idle, else stops. */
    void use(int nodeId);

    void useSync(int nodeId);

    abstract class ServiceStub extends Binder implements ServiceInterface {
        protected ServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder handed over in the same process, or null. */
        public static ServiceInterface asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ServiceInterface ? (ServiceInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
