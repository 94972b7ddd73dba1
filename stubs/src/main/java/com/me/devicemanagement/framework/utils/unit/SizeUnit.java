package com.me.devicemanagement.framework.utils.unit;

/**
 * Stand-in for the host's size units: converts an amount in this unit to gigabytes.
 */
public enum SizeUnit {
    BYTE(1L);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public Size toGigabyte(long amount) {
        return new Size(amount * (double) bytes / (1024L * 1024L * 1024L));
    }

    /** A converted size. */
    public static class Size {

        private final double value;

        Size(double value) {
            this.value = value;
        }

        public long toLong() {
            return (long) value;
        }

        public float toFloat() {
            return (float) value;
        }
    }
}
