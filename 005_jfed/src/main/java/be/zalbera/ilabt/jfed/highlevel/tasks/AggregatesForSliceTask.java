/*
 * Asks the slice authority which aggregates hold resources for one slice, and keeps the answer as
 * parsed URNs. doTask passes the slice's credentials and parsed URN to the user-and-slice API
 * wrapper. It turns each returned string into a GeniUrn and stores the list in a field that
 * getAggregates exposes after the run. initDependsOn lists the user credential task and this
 * slice's credential task, both taken from the shared task factory.
 */
package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.Task;
import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.highlevel.model.Slice;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.UserAndSliceApiWrapper;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.JavaFXLogger;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AggregatesForSliceTask extends Task {
    private static final Logger LOG = LoggerFactory.getLogger(AggregatesForSliceTask.class);

    @Nonnull
    private final Slice slice;
    private final UserAndSliceApiWrapper userAndSliceApiWrapper;
    private final JavaFXLogger logger;
    private final HighLevelTaskFactory highLevelTaskFactory;

    /**
     * Null until doTask runs, and null again when the wrapper returns no list. Callers must tell
     * null (no answer) apart from an empty list (no aggregates, or none that parsed).
     */
    private List<GeniUrn> aggregates=null;

    public AggregatesForSliceTask(@Nonnull Slice slice, UserAndSliceApiWrapper userAndSliceApiWrapper, JavaFXLogger logger, HighLevelTaskFactory highLevelTaskFactory) {
        super("Resolve Slice");
        this.slice=slice;
        this.userAndSliceApiWrapper = userAndSliceApiWrapper;
        this.logger = logger;
        this.highLevelTaskFactory = highLevelTaskFactory;
    }

    @Override
    protected void doTask(TaskExecution taskExecution) throws JFedException, InterruptedException {
        // The logger is wrapped together with the current task execution before it is handed to
        // the wrapper call.
        List<String> aggregateStrings = userAndSliceApiWrapper.getAggregatesForSlice(
                JavaFXLogger.wrap(logger,taskExecution),
                slice.getCredentials(),
                GeniUrn.parse(slice.getUrnString()));

        if (aggregateStrings != null) {
            // A fresh list on each run, so running again replaces earlier results instead of
            // appending to them.
            aggregates = new ArrayList<>();
            for (String aggregateString : aggregateStrings) {
                GeniUrn aggregateUrn = GeniUrn.parse(aggregateString);
                // Unparseable entries are logged and skipped rather than failing the task. For
                // example, three strings of which one does not parse leave a list of two URNs.
                if (aggregateUrn == null) {
                    LOG.warn("Could not parse '{}' into an URN. IGNORING", aggregateString);
                    continue;
                }
                aggregates.add(aggregateUrn);
            }
        } else{
            // Reset explicitly, so a run with no answer does not keep the list from an earlier
            // run.
            aggregates = null;
        }
    }

    @Override
    public List<Task> initDependsOn() {
        List<Task> res = new ArrayList<>();
        res.add(highLevelTaskFactory.getUserCredential());
        res.add(highLevelTaskFactory.getSliceCredential(slice));
        return res;
    }

    public List<GeniUrn> getAggregates() {
        return aggregates;
    }
}
