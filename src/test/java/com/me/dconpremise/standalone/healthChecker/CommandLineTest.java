/*
 * Runs the tool's shell script under server.home as a child process with the given arguments and
 * checks the text it prints. run merges error output into standard output and reads it all before
 * waiting. It then asserts exit code 0, with the output as the failure message, so even rejected
 * inputs are expected to end with code 0.
 */
package com.me.dconpremise.standalone.healthChecker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The command line of bin/ServerHealthChecker.sh, run as a process.
 */
class CommandLineTest {

    private static String run(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("server.home") + "/bin/ServerHealthChecker.sh");
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading everything before waitFor keeps the child from blocking on a full output pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    @Test
    void helpPrintsUsage() throws Exception {
        assertTrue(run("-h").contains("-t {SupportTechId}\t- Set support tech id"));
        assertTrue(run("help").contains("-c\t\t\t- Include Customer Data."));
    }

    @Test
    void wrongInputsPrintTheirMessages() throws Exception {
        // No arguments, -t without a value, and an unknown extra argument all get the same generic
        // message.
        assertEquals("Please provide proper inputs, Try -h or help", run().trim());
        assertEquals("Please provide proper inputs, Try -h or help", run("-t").trim());
        assertEquals("Please provide proper inputs, Try -h or help", run("-t", "1", "-c", "x").trim());
        // A tech id that is present but not numeric gets its own message instead of the generic
        // one.
        assertEquals("Support Technician ID should be in numeric value. Please provide proper input value", run("-t", "98a").trim());
    }
}
