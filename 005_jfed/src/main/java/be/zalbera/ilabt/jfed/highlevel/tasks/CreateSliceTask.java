/*
 * Registers a new slice with the slice authority through the user-and-slice wrapper, then looks
 * that slice up in the EasyModel. An optional sub-authority and expiration are passed through
 * unchanged; a null expiration is sent as a null Date. The task succeeds only if the reply carries
 * credentials and the EasyModel holds a slice under the returned URN; otherwise it throws. Its
 * only dependency is the user credential task, and getSlice gives the result.
 */
package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.JFedHighLevelException;
import be.zalbera.ilabt.jfed.highlevel.controller.Task;
import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.highlevel.model.EasyModel;
import be.zalbera.ilabt.jfed.highlevel.model.Slice;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.UserAndSliceApiWrapper;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.JavaFXLogger;

import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create a slice at the SA.
 * Requires that the user already has a still valid user credential.
 */
public final class CreateSliceTask extends Task {
    private static final Logger LOG = LoggerFactory.getLogger(CreateSliceTask.class);

    @Nonnull
    private final String sliceName;
    /**
     * Null values are passed to createSlice as null.
     */
    @Nullable private final String subAuthority;
    @Nullable private final Instant expirationDate;
    /**
     * Null until doTask succeeds.
     */
    private Slice slice;
    private final UserAndSliceApiWrapper userAndSliceApiWrapper;
    private final JavaFXLogger logger;
    private final EasyModel easyModel;
    private final HighLevelTaskFactory highLevelTaskFactory;

    public CreateSliceTask(@Nonnull String sliceName,
                           @Nullable String subAuthority,
                           UserAndSliceApiWrapper userAndSliceApiWrapper,
                           JavaFXLogger logger,
                           EasyModel easyModel,
                           HighLevelTaskFactory highLevelTaskFactory) {
        // Delegates with a null expiration.
        this(sliceName,
                subAuthority,
                null,
                userAndSliceApiWrapper,
                logger,
                easyModel,
                highLevelTaskFactory);
    }

    public CreateSliceTask(@Nonnull String sliceName,
                           @Nullable String subAuthority,
                           @Nullable Instant expirationDate,
                           UserAndSliceApiWrapper userAndSliceApiWrapper,
                           JavaFXLogger logger,
                           EasyModel easyModel,
                           HighLevelTaskFactory highLevelTaskFactory) {
        super("Create Slice");
        this.sliceName = sliceName;
        this.subAuthority = subAuthority;
        this.expirationDate = expirationDate;
        this.userAndSliceApiWrapper = userAndSliceApiWrapper;
        this.logger = logger;
        this.easyModel = easyModel;
        this.highLevelTaskFactory = highLevelTaskFactory;
    }

    @Override
    public void doTask(TaskExecution taskExecution) throws JFedException, InterruptedException {
        LOG.debug("CreateSliceTask Requesting slice with expiration time {}", expirationDate);

        // With assertions enabled a missing user credential fails here at once. Without them it is
        // only logged as a warning and the call is still made.
        assert userAndSliceApiWrapper.hasUserCredentials(): "There was no valid user credential available.";
        if (!userAndSliceApiWrapper.hasUserCredentials()) {
            LOG.warn("Register call saw that UserAndSliceApiWrapper does not have a valid credential. " +
                    "The call will most likely fail.");
        }

        // The expiration Instant is converted to a java.util.Date for the wrapper; null stays
        // null.
        UserAndSliceApiWrapper.SliceInfo sliceInfo = userAndSliceApiWrapper.createSlice(
                JavaFXLogger.wrap(logger, taskExecution),
                sliceName,
                expirationDate != null ? Date.from(expirationDate) : null,
                subAuthority);

        // Null credentials in the reply are taken to mean the creation failed.
        if (sliceInfo.getCredentials() != null) {
            GeniUrn sliceUrn = sliceInfo.getUrn();
            // The slice object comes from the EasyModel, not from the reply. If the lookup by URN
            // finds nothing, the task fails even though the authority created the slice.
            slice = easyModel.getSlice(sliceUrn);
            if (slice == null) {
                LOG.error("CreateSliceTask failed: slice was not added to EasyModel sliceUrn={}", sliceUrn);
                throw new JFedHighLevelException("Creation of slice was successful, but Task FAILED because slice " +
                        "was not added to EasyModel. sliceUrn=" + sliceUrn);
            }
            LOG.debug("CreateSliceTask success: '{}'", sliceUrn.toString());
        } else {
            LOG.error("CreateSliceTask failed: sliceCredential == null");
            throw new JFedHighLevelException("Creation of slice failed");
        }
    }

    @Override
    public List<Task> initDependsOn() {
        // Only the user credential is needed, since the slice (and so its credential) does not
        // exist until this task runs.
        return Collections.singletonList(highLevelTaskFactory.getUserCredential());
    }

    public String getSliceName() {
        return sliceName;
    }

    /**
     * Null until doTask has succeeded.
     */
    public Slice getSlice() {
        return slice;
    }
}
