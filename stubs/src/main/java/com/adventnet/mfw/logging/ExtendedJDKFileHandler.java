package com.adventnet.mfw.logging;

import java.io.IOException;
import java.util.logging.FileHandler;

/**
 * Stand-in for the host's log file handler, named in the logging settings that DCLogUtil applies.
 * FileHandler reads its pattern, limit, count, append, level and formatter under this class's name.
 */
public class ExtendedJDKFileHandler extends FileHandler {

    public ExtendedJDKFileHandler() throws IOException {
        super();
    }
}
