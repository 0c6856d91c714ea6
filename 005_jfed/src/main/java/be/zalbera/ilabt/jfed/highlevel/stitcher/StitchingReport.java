package be.zalbera.ilabt.jfed.highlevel.stitcher;

import be.zalbera.ilabt.jfed.call_log_output.CallReport;

import java.util.List;

/**
 * The call report of a stitching run.
 */
public class StitchingReport extends CallReport {

    public StitchingReport(List<State> states) {
        super("Stitching", "stitcher", states);
    }
}
