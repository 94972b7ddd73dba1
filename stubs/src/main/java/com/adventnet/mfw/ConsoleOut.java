package com.adventnet.mfw;

import java.io.PrintStream;

/**
 * Stand-in for the host's console output: prints through whatever stream {@link #out} holds at
 * the time of the call, so a caller can redirect it.
 */
public class ConsoleOut {

    public static PrintStream out = System.out;

    public static void println(String message) {
        out.println(message);
    }

    public static void print(String message) {
        out.print(message);
        out.flush();
    }
}
