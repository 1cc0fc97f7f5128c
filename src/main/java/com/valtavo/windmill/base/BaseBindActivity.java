package com.valtavo.windmill.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.valtavo.windmill.R;
import com.valtavo.windmill.activity.VpnRunnerCheckTask;
import com.valtavo.windmill.aidl.ServiceCallback;
import com.valtavo.windmill.aidl.ServiceInterface;
import com.valtavo.windmill.service.WindmillVpnService;
import com.valtavo.windmill.util.PrefsHelper;

/**
 * A screen bound to the app's VPN service: it keeps the service's binder, registers a
 * StateBroadcaster with it while started, and gives the tasks that connect, stop and restart.
 */
public abstract class BaseBindActivity extends BaseActivity {
    protected ServiceInterface serviceInterface;
    private final ServiceCallback callback = new StateBroadcaster(this);
    private boolean bound;
    private boolean callbackRegistered;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            serviceInterface = ServiceInterface.ServiceStub.asInterface(binder);
            startSync();
            resumeRefresh();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceInterface = null;
            callbackRegistered = false;
        }
    };

    /** Asks for a connect with the selected node. */
    public abstract void onConnectRequested();

    public abstract void onNodeChanged();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachService();
    }

    @Override
    protected void onDestroy() {
        stopSync();
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        serviceInterface = null;
        super.onDestroy();
    }

    protected void attachService() {
        if (!bound) {
            bound = bindService(new Intent(this, WindmillVpnService.class), connection, BIND_AUTO_CREATE);
        }
    }

    public ServiceInterface getService() {
        return serviceInterface;
    }

    public PrefsHelper getPrefs() {
        return getAppPrefs();
    }

    /** Registers for the service's state changes, binding first where that has not happened. */
    protected void startSync() {
        if (serviceInterface == null) {
            attachService();
        } else if (!callbackRegistered) {
            serviceInterface.registerCallback(callback);
            callbackRegistered = true;
        }
    }

    protected void stopSync() {
        if (serviceInterface != null && callbackRegistered) {
            serviceInterface.unregisterCallback(callback);
        }
        callbackRegistered = false;
    }

    /** Shows the service's current state once the screen is back. */
    protected void resumeRefresh() {
        getHandler().post(new VpnRunnerCheckTask(this));
    }

    public void updateVpnState() {
        new StateChangeRunnable(this).run();
    }

    /** A stop, or with restart a stop followed by a new connect. */
    public Thread stopTask(boolean restart) {
        return new Thread(new ConditionalStopRunnable(this, restart));
    }

    public Thread stopTask() {
        return stopTask(false);
    }

    /** With restart, a live connection is stopped and started again; else its state is shown. */
    protected Runnable createStateRefresh(boolean restart) {
        return restart ? new ConditionalStopRunnable(this, true) : new StateChangeRunnable(this);
    }

    /** The connect check passed: connect. */
    public Runnable successRunnable() {
        return new ConnectRunnable(this);
    }

    /** The connect check failed: make sure nothing runs. */
    public Runnable failRunnable() {
        return new ResetStateRunnable(this);
    }

    /** The server refused the running connection: stop it. */
    public Runnable retryRunnable() {
        return new ConditionalStopRunnable(this, false);
    }

    /** A restart stopped the connection: connect again once the stop is done. */
    public void afterStopRequested() {
        getHandler().post(new ConnectRunnable(this));
    }

    /** A restart found no service: bind it again. */
    public void onServiceUnavailable() {
        attachService();
    }

    /** The service is still stopping: look again shortly. */
    public void onStopping() {
        getHandler().postDelayed(new StateChangeRunnable(this), 500);
    }

    protected Toolbar loadToolbar() {
        return findViewById(R.id.main_toolbar);
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }
}
