package com.adventnet.sym.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Stand-in for the host's log formatter: one line per record with time, level, logger, thread and
 * message, followed by the stack trace of a thrown exception.
 */
public class EnhancedLogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        StringBuilder line = new StringBuilder("[")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(record.getMillis())))
                .append("]|[").append(record.getLevel()).append("]|[").append(record.getLoggerName())
                .append("]|[").append(record.getLongThreadID()).append("]|: ").append(formatMessage(record))
                .append(System.lineSeparator());
        if (record.getThrown() != null) {
            StringWriter trace = new StringWriter();
            record.getThrown().printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        return line.toString();
    }
}
