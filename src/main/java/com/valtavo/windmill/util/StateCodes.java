package com.valtavo.windmill.util;

/**
 * State codes the VPN service reports to its callbacks and that the screens broadcast.
 */
public final class StateCodes {
    private StateCodes() {
    }

    public static final class VpnState {
        private static final int IDLE = 0;
        private static final int CONNECTING = 1;
        private static final int CONNECTED = 2;
        private static final int STOPPING = 3;
        private static final int STOPPED = 4;
        private static final int FAILED = 5;

        private VpnState() {
        }

        public static int idle() {
            return IDLE;
        }

        public static int connecting() {
            return CONNECTING;
        }

        public static int connected() {
            return CONNECTED;
        }

        public static int stopping() {
            return STOPPING;
        }

        public static int stopped() {
            return STOPPED;
        }

        /** Stopping, as the main screen names it. */
        public static int disconnecting() {
            return STOPPING;
        }

        /** Stopped, as the main screen names it. */
        public static int disconnected() {
            return STOPPED;
        }

        public static int failed() {
            return FAILED;
        }
    }
}
