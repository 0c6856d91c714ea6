package com.torlelin.manager.client;

import java.io.PrintStream;
import java.util.Map;

/**
 * PrintStream wrapper that tees every println(String) into a per-thread buffer while still writing
 * to the wrapped stream.
 */
public class HackedPrintStream extends PrintStream {
    private Map<Thread, StringBuffer> loggerStreams;

    public HackedPrintStream(PrintStream originalStream, Map<Thread, StringBuffer> loggerStreams) {
        super(originalStream);
        this.loggerStreams = loggerStreams;

    }

    /**
     * The map is shared, not copied, so the owner sees entries added here. The owner passes a
     * synchronized map: the out and err streams and the collector change it under different
     * monitors.
     */
    public synchronized void logForThread(Thread threadToLogFor, StringBuffer streamToLogTo) {
        loggerStreams.put(threadToLogFor, streamToLogTo);
    }

    @Override
    public synchronized void println(String ln) {
        // The first println from a thread creates its buffer; other print overloads are not
        // captured.
        StringBuffer logPS = loggerStreams.get(Thread.currentThread());
        if (logPS == null) {
            logPS = new StringBuffer();
            logForThread(Thread.currentThread(), logPS);
        }
        logPS.append(ln);
        logPS.append("\n");
        super.println(ln);

    }
}
