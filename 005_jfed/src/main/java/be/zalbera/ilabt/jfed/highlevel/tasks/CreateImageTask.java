/*
 * Asks the aggregate that holds one sliver of a slice to create a disk image of it, and keeps the
 * URL and URN of the resulting image. doTask looks up the sliver and gets the aggregate manager
 * wrapper for its authority. It refuses authorities without user disk image support, then calls
 * createImage with the image name and the global and updatePrepare flags. The results are read
 * through the getters after the run. The slice credential task is its only dependency.
 */
package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.JFedHighLevelException;
import be.zalbera.ilabt.jfed.highlevel.controller.Task;
import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.highlevel.model.Slice;
import be.zalbera.ilabt.jfed.highlevel.model.Sliver;
import be.zalbera.ilabt.jfed.highlevel.util.AggregateManagerWrapperFactory;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.AggregateManagerWrapper;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateImageTask extends Task {
    private static final Logger LOG = LoggerFactory.getLogger(CreateImageTask.class);

    @Nonnull
    private final Slice slice;
    @Nonnull
    private final GeniUrn sliverUrn;
    @Nonnull
    private final String imageName;
    private final boolean global;
    private final boolean updatePrepare;

    /**
     * Both stay null until a successful reply. The URL can still be null after success if the
     * reply held a malformed one.
     */
    private URL resultDiskImageUrl = null;
    private GeniUrn resultDiskImageUrn = null;

    @Nonnull
    private final AggregateManagerWrapperFactory aggregateManagerWrapperFactory;
    @Nonnull
    private final HighLevelTaskFactory highLevelTaskFactory;

    public CreateImageTask(@Nonnull Slice slice,
                           @Nonnull GeniUrn sliverUrn,
                           @Nonnull String imageName,
                           boolean global,
                           boolean updatePrepare,
                           @Nonnull AggregateManagerWrapperFactory aggregateManagerWrapperFactory,
                           @Nonnull HighLevelTaskFactory highLevelTaskFactory) {
        super("Create Image on node " + sliverUrn);
        this.slice = slice;
        this.sliverUrn = sliverUrn;
        this.imageName = imageName;
        this.global = global;
        this.updatePrepare = updatePrepare;
        this.aggregateManagerWrapperFactory = aggregateManagerWrapperFactory;
        this.highLevelTaskFactory = highLevelTaskFactory;
    }

    @Override
    public void doTask(TaskExecution taskExecution) throws JFedException, InterruptedException {
        Sliver sliver = slice.findSliver(sliverUrn);
        // sliverUrn must name a sliver in this slice. The assert only checks this with assertions
        // enabled; otherwise a missing sliver fails on the next line.
        assert sliver != null;

        AggregateManagerWrapper amWrapper = aggregateManagerWrapperFactory.getAggregateManagerWrapper(taskExecution, sliver.getAuthority());
        // Checked before any createImage call, so an unsupported authority fails with a message
        // naming it.
        if (!amWrapper.areUserDiskImageFunctionsSupported())
            throw new JFedHighLevelException("Authority " + sliver.getAuthority().getUrnString() + " does not support create image.");

        AggregateManagerWrapper.ImageInfo imageInfo = amWrapper.createImage(
                slice.getUrn(),
                slice.getCredentials(),
                sliverUrn,
                imageName,
                global,
                updatePrepare);

        if (imageInfo != null) {
            try {
                // A malformed URL is logged and does not fail the task; the URN below is still
                // parsed.
                resultDiskImageUrl = new URL(imageInfo.getUrl());
            } catch (MalformedURLException e) {
                LOG.warn("CreateImageTask createImage returned invalid URL: \"" + imageInfo.getUrl() + "\"", e);
                resultDiskImageUrl = null;
            }
            // Null if the returned URN string does not parse.
            resultDiskImageUrn = GeniUrn.parse(imageInfo.getUrn());
        } else {
            // A null reply counts as failure, so the getters never report results from a call that
            // returned nothing.
            throw new JFedHighLevelException("Did not receive a valid answer on CreateImage-call");
        }
    }

    @Override
    public List<Task> initDependsOn() {
        return Collections.singletonList(
                highLevelTaskFactory.getSliceCredential(slice));
    }

    public URL getResultDiskImageUrl() {
        return resultDiskImageUrl;
    }

    public GeniUrn getResultDiskImageUrn() {
        return resultDiskImageUrn;
    }
}
