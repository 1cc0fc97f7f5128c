/*
 * Records each VpnService.Builder setting this shadow overrides as one text entry in a per-builder
 * list, then on establish() copies that list into the shared lastTunnel and returns a descriptor
 * over a fresh temp file. Each setter returns the real builder, so the app's chained calls keep
 * working.
 */
package com.valtavo.windmill.host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's tunnel, the host's part: Robolectric has no VPN, so the builder records what the
 * app asks for and establish() hands over a file as the tunnel device.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** What the last established tunnel was built with. */
    public static final List<String> lastTunnel = new ArrayList<>();
    /**
     * Belongs to one builder and is never cleared, so a second establish() on the same builder
     * publishes the earlier entries again.
     */
    private final List<String> config = new ArrayList<>();
    @RealObject
    private VpnService.Builder real;

    @Implementation
    protected VpnService.Builder setSession(String session) {
        config.add("session " + session);
        return real;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        config.add("mtu " + mtu);
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        config.add("address " + address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        config.add("dns " + address);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        config.add("route " + address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        config.add("app " + packageName);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        // The lock guards lastTunnel for any other thread reading it. Clearing before copying
        // means the list holds only the latest tunnel's entries.
        synchronized (lastTunnel) {
            lastTunnel.clear();
            lastTunnel.addAll(config);
        }
        // What the app writes to its tunnel lands in this temp file, which is deleted when the JVM
        // exits.
        File device = File.createTempFile("tun", ".dev");
        device.deleteOnExit();
        return ParcelFileDescriptor.open(device, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
