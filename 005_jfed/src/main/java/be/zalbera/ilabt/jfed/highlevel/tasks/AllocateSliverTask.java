/*
 * Allocates resources for a slice at one aggregate authority and registers the slivers that the
 * allocation added. doTask first records the slivers the slice already has at that authority, then
 * prepares the slice's request RSpec with an updated expiry and the PLE special case where it
 * applies. It calls allocate on the aggregate manager wrapper and keeps the returned manifest. It
 * then gathers the slivers found in that manifest plus the slice's slivers at the authority,
 * removes the recorded ones, and hands the rest to the slice-registry helper. A missing manifest
 * or an empty remainder fails the task.
 */
package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.JFedHighLevelException;
import be.zalbera.ilabt.jfed.highlevel.controller.Task;
import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.highlevel.model.AuthorityInfo;
import be.zalbera.ilabt.jfed.highlevel.model.EasyModel;
import be.zalbera.ilabt.jfed.highlevel.model.EasyModelAbstractListener;
import be.zalbera.ilabt.jfed.highlevel.model.Slice;
import be.zalbera.ilabt.jfed.highlevel.model.Sliver;
import be.zalbera.ilabt.jfed.highlevel.util.AggregateManagerWrapperFactory;
import be.zalbera.ilabt.jfed.highlevel.util.SliceRegistryUtil;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.AggregateManagerWrapper;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.rspec.model.ModelRspec;
import be.zalbera.ilabt.jfed.rspec.model.ModelRspecType;
import be.zalbera.ilabt.jfed.rspec.rspec_source.ManifestRspecSource;
import be.zalbera.ilabt.jfed.rspec.rspec_source.RequestRspecSource;

import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AllocateSliverTask extends CreateTask {
    private static final Logger LOG = LoggerFactory.getLogger(AllocateSliverTask.class);

    @Nonnull
    private final Slice slice;
    @Nonnull
    private final Instant expirationTime;
    @Nonnull
    private final AuthorityInfo ai;
    @Nonnull
    private final SfaAuthority auth;

    /**
     * Null before the run and set from the allocate reply. It is reset to null when the aggregate
     * reports a resource shortage.
     */
    private String manifestRspec;

    @Nonnull
    private final AggregateManagerWrapperFactory aggregateManagerWrapperFactory;
    @Nonnull
    private final SliceRegistryUtil sliceRegistryUtil;
    @Nonnull
    private final EasyModel easyModel;
    @Nonnull
    private final HighLevelTaskFactory highLevelTaskFactory;

    public AllocateSliverTask(@Nonnull Slice slice,
                              @Nonnull Instant expirationTime,
                              @Nonnull AuthorityInfo ai,
                              @Nonnull AggregateManagerWrapperFactory aggregateManagerWrapperFactory,
                              @Nonnull SliceRegistryUtil sliceRegistryUtil,
                              @Nonnull EasyModel easyModel,
                              @Nonnull HighLevelTaskFactory highLevelTaskFactory) {
        super("Allocate Sliver @ " + ai.getSfaAuthority().getUrnString());
        this.slice = slice;
        this.expirationTime = expirationTime;
        this.ai = ai;
        this.aggregateManagerWrapperFactory = aggregateManagerWrapperFactory;
        this.sliceRegistryUtil = sliceRegistryUtil;
        this.easyModel = easyModel;
        this.highLevelTaskFactory = highLevelTaskFactory;

        // Cached from the AuthorityInfo so doTask and getAuthority use the same SfaAuthority
        // instance.
        this.auth = ai.getSfaAuthority();
    }

    @Override
    public void doTask(TaskExecution taskExecution) throws JFedException, InterruptedException {
        // Recorded before allocate so that the set difference further down keeps only the slivers
        // that appear through this allocation.
        List<Sliver> existingSlivers = slice.findSlivers(auth);

        ModelRspec.RequestRspecSpecialCases rspecSpecialCase = ModelRspec.RequestRspecSpecialCases.NONE;
        // Either condition alone selects PLE: an authority type of "planetlab", or a URN with the
        // given prefix. The type is null-checked first because it may be absent.
        if ((auth.getType() != null && auth.getType().equals("planetlab")) || // PLE
                auth.getUrn().getValue().startsWith("urn:publicid:IDN+ple:ibbtple+authority+")) {
            rspecSpecialCase = ModelRspec.RequestRspecSpecialCases.PLE;
        }

        AggregateManagerWrapper amWrapper = aggregateManagerWrapperFactory.getAggregateManagerWrapper(taskExecution, auth);
        // This task relies on the aggregate splitting allocate from provision. The assert only
        // checks this when assertions are enabled.
        assert amWrapper.hasSeperateAllocateAndProvision();

        RequestRspecSource requestRspecSource = slice.getRequestRspec();

        LOG.trace("HLC.CreateSliverTask request RSpec before modification: expires=" + requestRspecSource.getModelRspec().getExpiresString());
        // From here on the expiry-updated copy returned by updateExpires is used. The trace and
        // debug lines log the expires value before and after the change.
        requestRspecSource = updateExpires(auth, requestRspecSource, expirationTime);
        LOG.debug("HLC.CreateSliverTask request RSpec after modification: expires=" + requestRspecSource.getModelRspec().getExpiresString());
        String rspec = requestRspecSource.getRspecXmlString(rspecSpecialCase);
        LOG.info("createSlivers @ {}  with user SSH keys: {}", auth.getUrnString(), easyModel.getUserKeys());


        try {
            // An end time is sent only if the wrapper reports that create sets the expiration, or
            // if the authority has FORCE_RENEW_AFTER_CREATESLIVER. With both false the argument is
            // null; with either true, expirationTime is converted to a Date.
            Instant usedExpirationDate = (!amWrapper.isExirationdateSetByCreateSliver()
                            && !auth.hasSpecialCase(SfaAuthority.SpecialCase.FORCE_RENEW_AFTER_CREATESLIVER)
                    ? null
                    : expirationTime);
            AggregateManagerWrapper.AllocateReply allocateReply = amWrapper.allocate(
                    slice.getUrn(), slice.getCredentials(), rspec,
                    usedExpirationDate != null ? java.util.Date.from(usedExpirationDate) : null);

            // A null reply leaves manifestRspec as it was. The null check below then turns that
            // into a failure.
            if (allocateReply != null) {
                this.manifestRspec = allocateReply.getManifest();
            }
        } catch (AggregateManagerWrapper.NotEnoughFreeResourcesException e) {
            // Marks this failure as a shortage, so it can be told apart from other allocate
            // failures. The wrapper's exception is kept as the cause.
            failedDueToNotEnoughFreeResources = true;
            this.manifestRspec = null;
            throw new JFedHighLevelException("Creation of the sliver failed: could not map to resources (resource shortage or unsupported topology)", e);
        }

        if (this.manifestRspec == null)
            throw new JFedHighLevelException("Allocate of the sliver failed.");

        Set<Sliver> allocatedSlivers = new HashSet<Sliver>();

        // The manifest is parsed as an FX-type model to find the slivers it describes at this
        // authority.
        Collection<Sliver> manifestSlivers = EasyModelAbstractListener.findSliversInManifest(easyModel, auth, slice.getUrn(), new ManifestRspecSource(manifestRspec, ModelRspecType.FX));
        if (manifestSlivers != null) {
            allocatedSlivers.addAll(manifestSlivers);
        }
        allocatedSlivers.addAll(slice.getSlivers().stream() // Add slivers at this authority found anywhere in the slice
                .filter(sliver -> auth.equals(sliver.getAuthority()))
                .collect(Collectors.toSet()));
        // For example: recorded {A}, manifest {A, B}, slice slivers at this authority {A, B}. Only
        // {B} is registered.
        allocatedSlivers.removeAll(existingSlivers); //only keep new slivers

        if (!allocatedSlivers.isEmpty()) {
            sliceRegistryUtil.registerSliversAtSATaskExecution(allocatedSlivers, this);
        } else {
            // The message lists the URNs of the pre-existing slivers, separated by commas, to help
            // trace why nothing counted as new.
            throw new JFedHighLevelException("Could not find any slivers that were newly created! Pre-existing slivers: " +
                    existingSlivers.stream().map(Sliver::getUrnString).collect(Collectors.joining(", ")));
        }
    }

    @Override
    public List<Task> initDependsOn() {
        // Only the slice credential is needed before allocate can be called.
        return Collections.singletonList(highLevelTaskFactory.getSliceCredential(slice));
    }

    public Slice getSlice() {
        return slice;
    }

    @Nonnull
    @Override
    public SfaAuthority getAuthority() {
        return auth;
    }

    public String getManifestRspec() {
        return manifestRspec;
    }


}
