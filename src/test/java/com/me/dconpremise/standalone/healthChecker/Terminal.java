package com.me.dconpremise.standalone.healthChecker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Runs bin/ServerHealthChecker.sh as a user does, in a pseudo-terminal (script), answering each
 * prompt once it has been printed.
 */
public final class Terminal {

    private final Process process;
    private final StringBuffer output = new StringBuffer();
    private int consumed = 0;

    public Terminal(String arguments) throws IOException {
        String command = System.getProperty("server.home") + "/bin/ServerHealthChecker.sh " + arguments;
        process = new ProcessBuilder("script", "-qec", command, "/dev/null").redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try (InputStream in = process.getInputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    output.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                output.append(e);
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Waits for the prompt to appear after the previous answer, then types the answer. */
    public Terminal answer(String prompt, String answer) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        int at;
        while ((at = output.indexOf(prompt, consumed)) < 0) {
            if (System.currentTimeMillis() > deadline || !process.isAlive()) {
                throw new AssertionError("No prompt \"" + prompt + "\" in:\n" + output);
            }
            Thread.sleep(50);
        }
        consumed = at + prompt.length();
        OutputStream in = process.getOutputStream();
        in.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
        in.flush();
        return this;
    }

    /** Waits for the run to end and returns everything it printed; the exit code must be 0. */
    public String finish() throws Exception {
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("Still running:\n" + output);
        }
        Thread.sleep(200);
        if (process.exitValue() != 0) {
            throw new AssertionError("Exit code " + process.exitValue() + ":\n" + output);
        }
        return output.toString();
    }
}
