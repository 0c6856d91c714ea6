/*
 * Builds a StitchingReport from call report states; the @Singleton mark lets an injector share one
 * instance.
 */
package be.zalbera.ilabt.jfed.highlevel.stitcher;

import be.zalbera.ilabt.jfed.call_log_output.CallReport;

import java.util.List;

import javax.inject.Singleton;

/**
 * Makes stitching reports.
 */
@Singleton
public class StitchingReportFactory {

    public StitchingReport createStitchingReport(List<CallReport.State> states) {
        return new StitchingReport(states);
    }
}
