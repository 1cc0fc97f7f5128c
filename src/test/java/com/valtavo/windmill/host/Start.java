package com.valtavo.windmill.host;

import com.valtavo.windmill.stub.ApiServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.PrintStream;
import java.nio.file.Paths;

/**
 * Starts the API server stand-in on this machine and runs the app against it ({@link HostSession}).
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = ApiServer.start(0, Paths.get("stubs/server/data.json"));
        System.setProperty("windmill.api", server.baseUrl());
        // Saved before the run because HostSession points System.out at standard error.
        PrintStream out = System.out;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> out.println("[the app process ended]")));
        Result result = new JUnitCore().run(HostSession.class);
        for (Failure failure : result.getFailures()) {
            out.println("! " + failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
