package com.me.dconpremise.server.util;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the host's server profile: facts of this machine from the JVM and /proc/cpuinfo.
 * The stand-in database is PostgreSQL, so the SQL Server figures are 0.
 */
public class ServerProfileUtil {

    private static ServerProfileUtil serverProfileUtil = null;

    public static ServerProfileUtil getInstance() {
        if (serverProfileUtil == null) {
            serverProfileUtil = new ServerProfileUtil();
        }
        return serverProfileUtil;
    }

    private static List<String> cpuInfo() {
        try {
            return Files.readAllLines(Path.of("/proc/cpuinfo"));
        } catch (IOException e) {
            return List.of();
        }
    }

    /** A hypervisor announces itself with the "hypervisor" CPU flag. */
    public boolean isVirtualMachine() {
        return cpuInfo().stream().anyMatch(line -> line.startsWith("flags") && line.contains(" hypervisor"));
    }

    /** Distinct (physical id, core id) pairs; the logical count where cpuinfo has none. */
    public static int cpuPhysicalCoreCount() {
        String physicalId = "";
        Set<String> cores = new HashSet<>();
        for (String line : cpuInfo()) {
            if (line.startsWith("physical id")) {
                physicalId = line.substring(line.indexOf(':') + 1).trim();
            } else if (line.startsWith("core id")) {
                cores.add(physicalId + "/" + line.substring(line.indexOf(':') + 1).trim());
            }
        }
        return cores.isEmpty() ? cpuLogicalCoreCount() : cores.size();
    }

    public static int cpuLogicalCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public long getAvailableRAM() {
        return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
    }

    public int getSQLServerCoresCount() {
        return 0;
    }

    public int getSQLServerThreadsCount() {
        return 0;
    }

    public long getSQLServerRAMAvailability() {
        return 0L;
    }

    public long getSQLServerHardDiskAvailability() {
        return 0L;
    }
}
