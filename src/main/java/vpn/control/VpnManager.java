/*
 * Process-wide controller for a proxy service, driven by intents and broadcasts. A context must be
 * set first, through attachContext or registerStatusReceiver. Until then startVpn, stopVpn and
 * setGlobalMode return false. Commands go out as "vpn_service" broadcasts limited to the app's
 * package: action 1 stops, action 2 asks for status. Replies arrive as "vpn_app" broadcasts with
 * action 0, which set currentUri and state and notify statusListener.
 */
package vpn.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.os.Build;

import free.vpn.proxy.unlimited.connectvpn.service.ProxyService;

public class VpnManager {
    public static volatile VpnManager INSTANCE = null;
    public Context context = null;
    public boolean globalMode = true;
    public int state = 0;
    public String currentUri = "";
    public StatusListener statusListener;

    /**
     * Double-checked locking; INSTANCE being volatile makes the unlocked first read see a fully
     * built object.
     */
    public static VpnManager getInstance() {
        if (INSTANCE == null) {
            synchronized (VpnManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new VpnManager();
            }
        }
        return INSTANCE;
    }

    // Receives the status and uri reported by the proxy service.
    private class VpnResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseBundle extras = intent.getExtras();
            if (null == extras)
                return;

            // Bundle.getInt returns 0 for a missing key, so extras without "action" are handled as
            // a status report.
            int action = extras.getInt("action");
            if (action == 0) {
                int status = extras.getInt("status");
                String uri = extras.getString("uri");
                setCurrentUri(uri);
                updateState(status);
            }
        }
    }

    public final void requestStatus()
    {
        Intent intent = new Intent();
        intent.setAction("vpn_service")
                .setPackage(context.getPackageName())
                .putExtra("action", 2);
        context.sendBroadcast(intent);
    }

    public int getState() {
        return state;
    }

    /**
     * The listener runs synchronously on whichever thread calls this, including the receiver's
     * thread for broadcast updates.
     */
    public final void setState(int newState) {
        state = newState;
        if (statusListener != null)
            statusListener.onStateChanged(newState);
    }

    private void setCurrentUri(String uri) { currentUri = uri; }

    private void updateState(int state) { setState(state); }

    public void attachContext(Context context) {
        // The first context wins; later calls are ignored.
        if (this.context != null)
            return;
        this.context = context;
    }

    public void registerStatusReceiver(Context context) {
        // If attachContext ran first, this returns before registering, so no status broadcasts are
        // ever received.
        if (this.context != null)
            return;

        this.context = context;
        VpnResultReceiver vpnResultReceiver = new VpnResultReceiver();
        IntentFilter intentFilter = new IntentFilter("vpn_app");
        // From API 33 RECEIVER_NOT_EXPORTED, and before it a signature permission, limits the
        // receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.context.registerReceiver(vpnResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.context.registerReceiver(vpnResultReceiver, intentFilter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);

        // Asks the service for its current status right away, so state is filled in without
        // waiting for a change.
        requestStatus();
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Returns the new mode, not success, so a call with false returns false even when a context is
     * set.
     */
    public boolean setGlobalMode(boolean mode) {
        if (this.context == null)
            return false;

        // Only read when startVpn builds its intent, so it affects the next start, not a running
        // one.
        globalMode = mode;
        return mode;
    }

    public boolean startVpn(String uri) {
        if (this.context == null)
            return false;

        if (uri == null)
            return false;

        // Returns true without sending anything while state is 1 (set below) or 2, even when a
        // different uri is passed.
        if (state == 2 || state == 1)
            return true;

        Intent intent = new Intent(context, ProxyService.class);
        intent.putExtra("uri", uri);
        intent.putExtra("isGlobalMode", globalMode);

        // Set before the service starts, so the listener sees this state before any broadcast from
        // the service.
        setState(1);

        // N_MR1 is API 25, so API 26 and later start the service as a foreground service.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            context.startForegroundService(intent);
        else
            context.startService(intent);

        currentUri = uri;
        return true;
    }

    public boolean stopVpn()
    {
        if (this.context == null)
            return false;

        Intent intent = new Intent();
        intent.setAction("vpn_service")
                .setPackage(context.getPackageName())
                .putExtra("action", 1);
        // State is left unchanged here; it changes only when the service reports back through the
        // receiver.
        context.sendBroadcast(intent);
        return true;
    }
}
