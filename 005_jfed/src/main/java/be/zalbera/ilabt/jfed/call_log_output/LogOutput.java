/*
 * Defines the levels a log line can have, the results a test or report state can end in, and
 * LogLine, an immutable value of level, text, time in milliseconds and an optional stack trace,
 * with equality over all four.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import java.util.Objects;

/**
 * Log output of a test or call report.
 */
public class LogOutput {

    public enum LogLineType {
        DEBUG, INFO, WARN, ERROR
    }

    public enum TestResultState {
        SUCCESS, WARN, FAILED, SKIPPED
    }

    public static class LogLine {
        private final LogLineType type;
        private final String text;
        private final long timeMs;
        /**
         * May be null; equals and hashCode handle that through Objects.
         */
        private final String exceptionStackTrace;

        public LogLine(LogLineType type, String text, long timeMs, String exceptionStackTrace) {
            this.type = type;
            this.text = text;
            this.timeMs = timeMs;
            this.exceptionStackTrace = exceptionStackTrace;
        }

        public LogLineType getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public long getTimeMs() {
            return timeMs;
        }

        public String getExceptionStackTrace() {
            return exceptionStackTrace;
        }

        @Override
        public boolean equals(Object o) {
            // instanceof also yields false for null; timeMs and the enum level are compared
            // directly.
            if (!(o instanceof LogLine)) return false;
            LogLine that = (LogLine) o;
            return timeMs == that.timeMs && type == that.type && Objects.equals(text, that.text)
                    && Objects.equals(exceptionStackTrace, that.exceptionStackTrace);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal lines hash alike.
            return Objects.hash(type, text, timeMs, exceptionStackTrace);
        }
    }
}
