package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libsuperuser (not served by any registry): SH runs commands with the system shell
 * and returns the lines they print; SU has no root here, so it runs nothing and returns no lines.
 */
public final class Shell {
    private Shell() {
    }

    public static final class SH {
        private SH() {
        }

        public static List<String> run(List<String> commands) {
            List<String> lines = new ArrayList<>();
            try {
                Process process = new ProcessBuilder("sh").redirectErrorStream(true).start();
                try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
                    for (String command : commands) {
                        in.write(command + "\n");
                    }
                }
                try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = out.readLine()) != null) {
                        lines.add(line);
                    }
                }
                process.waitFor();
            } catch (IOException e) {
                return null;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return lines;
        }
    }

    public static final class SU {
        private SU() {
        }

        public static List<String> run(List<String> commands) {
            return new ArrayList<>();
        }
    }
}
