/*
 * Wraps the CallReport and State constructors in a stateless @Singleton that callers can have
 * injected; the report it makes copies the given list of states.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import java.util.Date;
import java.util.List;

import javax.inject.Singleton;

/**
 * Makes call reports and their states.
 */
@Singleton
public class CallReportFactory {

    public CallReport createCallReport(String reportTitle, String reportObject, List<CallReport.State> states) {
        return new CallReport(reportTitle, reportObject, states);
    }

    public CallReport.State createCallReportState(String name, Date start) {
        return new CallReport.State(name, start);
    }
}
