/*
 * Holds a report title, the reported object's name and an ordered list of states. The report
 * copies the given list, while each State is filled in place: its end and result are set later,
 * and log lines and call references are appended as they happen. Both classes compare every field,
 * the mutable ones included.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A titled report of states, each with its log lines, the calls made in it and its result.
 */
public class CallReport {
    private final String reportTitle;
    private final String reportObject;
    /**
     * Never null: the constructor copies into a new ArrayList, which throws NullPointerException
     * on a null list.
     */
    private final List<State> states;

    public CallReport(String reportTitle, String reportObject, List<State> states) {
        this.reportTitle = reportTitle;
        this.reportObject = reportObject;
        // Copying means later adds or removes on the caller's list don't change the report; the
        // State objects themselves are shared.
        this.states = new ArrayList<>(states);
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public String getReportObject() {
        return reportObject;
    }

    /**
     * Returns the report's own list, so changes made through it change equals and hashCode.
     */
    public List<State> getStates() {
        return states;
    }

    @Override
    public boolean equals(Object o) {
        // getClass is compared, so a subclass instance never equals a plain CallReport; a null
        // title or object equals another null.
        if (o == null || getClass() != o.getClass()) return false;
        CallReport that = (CallReport) o;
        // List equality goes element by element in order, so the same states in another order are
        // not equal.
        return Objects.equals(reportTitle, that.reportTitle) && Objects.equals(reportObject, that.reportObject)
                && states.equals(that.states);
    }

    @Override
    public int hashCode() {
        return Objects.hash(reportTitle, reportObject, states);
    }

    /**
     * Name and start are fixed at construction; end and result stay null until set.
     */
    public static class State {
        private final String name;
        private final Date stateStart;
        private Date end;
        private LogOutput.TestResultState state;
        private final List<LogOutput.LogLine> logLines = new ArrayList<>();
        private final List<ApiCallDetailsRef> calls = new ArrayList<>();

        public State(String name, Date stateStart) {
            this.name = name;
            this.stateStart = stateStart;
        }

        public String getName() {
            return name;
        }

        public Date getStateStart() {
            return stateStart;
        }

        public Date getEnd() {
            return end;
        }

        public void setEnd(Date end) {
            this.end = end;
        }

        public LogOutput.TestResultState getState() {
            return state;
        }

        public void setState(LogOutput.TestResultState state) {
            this.state = state;
        }

        public List<LogOutput.LogLine> getLogLines() {
            return logLines;
        }

        public List<ApiCallDetailsRef> getCalls() {
            return calls;
        }

        /**
         * Appends in arrival order, and equals compares that order.
         */
        public void log(LogOutput.LogLine logLine) {
            logLines.add(logLine);
        }

        public void logCall(ApiCallDetailsRef call) {
            calls.add(call);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof State)) return false;
            State that = (State) o;
            // end and state may be null, which Objects.equals and == both handle; the enum is
            // compared by identity.
            return Objects.equals(name, that.name) && Objects.equals(stateStart, that.stateStart)
                    && Objects.equals(end, that.end) && state == that.state && logLines.equals(that.logLines)
                    && calls.equals(that.calls);
        }

        @Override
        public int hashCode() {
            // The hash changes as lines, calls, end or result are added, so a State shouldn't sit
            // in a hash-based collection while it is still being filled.
            return Objects.hash(name, stateStart, end, state, logLines, calls);
        }
    }
}
