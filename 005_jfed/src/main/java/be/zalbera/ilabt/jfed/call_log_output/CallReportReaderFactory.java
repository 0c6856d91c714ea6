/*
 * Keeps the injected report factories and call cache, and builds a new CallReportReader for each
 * restore context. Each read therefore gets its own saved-id mapping, while all readers register
 * calls in the same cache.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.highlevel.stitcher.StitchingReportFactory;
import be.zalbera.ilabt.jfed.log.cache.ApiCallDetailsCache;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CallReportReaderFactory {
    private final CallReportFactory callReportFactory;
    private final StitchingReportFactory stitchingReportFactory;
    private final ApiCallDetailsCache cache;

    @Inject
    public CallReportReaderFactory(CallReportFactory callReportFactory, StitchingReportFactory stitchingReportFactory,
                                   ApiCallDetailsCache cache) {
        this.callReportFactory = callReportFactory;
        this.stitchingReportFactory = stitchingReportFactory;
        this.cache = cache;
    }

    public CallReportReader createCallReportReader(CallRestoreContext callRestoreContext){
        return new CallReportReader(callRestoreContext, callReportFactory, stitchingReportFactory, cache);
    }
}
