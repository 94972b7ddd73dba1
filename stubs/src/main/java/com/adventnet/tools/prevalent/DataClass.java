package com.adventnet.tools.prevalent;

/**
 * Stand-in for the host's parsed licence file; never produced, since the licence stand-in refuses.
 */
public class DataClass {

    public Details getDetails(String id) {
        return null;
    }

    /** A licence details block. */
    public static class Details {

        public String getProductVersion() {
            return null;
        }
    }
}
