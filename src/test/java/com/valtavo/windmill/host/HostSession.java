package com.valtavo.windmill.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * The app run by hand under Robolectric: launches it, then reads one step a line from standard
 * input (tap id[:n], tap text, type id text, back, wait ms) and prints the screen after each step.
 * Started by {@link Start}, which runs the API server stand-in beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSession {

    @Test
    public void run() throws IOException {
        // The screens go to standard output; what the app itself prints goes to standard error.
        PrintStream out = System.out;
        System.setOut(System.err);
        AppDriver driver = new AppDriver(System.getProperty("windmill.api"));
        driver.launch();
        driver.settle(1000);
        out.print(driver.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            try {
                step(driver, line);
            } catch (IllegalArgumentException e) {
                out.println("! " + e.getMessage());
            }
            driver.settle(1000);
            for (String url : driver.browsed) {
                out.println("[browser] " + url);
            }
            driver.browsed.clear();
            out.print(driver.screen());
        }
    }

    private static void step(AppDriver driver, String line) {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap": {
                String target = line.substring(3).trim();
                String[] id = target.split(":");
                int index = id.length > 1 ? Integer.parseInt(id[1]) : 0;
                if (driver.find(id[0], index) != null) {
                    driver.tap(id[0], index);
                } else {
                    driver.tapText(target);
                }
                break;
            }
            case "type":
                driver.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                driver.back();
                break;
            case "wait":
                driver.waitMs(Long.parseLong(words[1]));
                break;
            default:
                throw new IllegalArgumentException("steps are: tap <id>[:n], tap <text shown>, type <id> <text>, back, wait <ms>");
        }
    }
}
