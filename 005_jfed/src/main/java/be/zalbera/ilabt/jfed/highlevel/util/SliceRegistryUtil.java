/*
 * Registers each given sliver, one by one, for the slice of an AllocateSliverTask through the
 * slice API wrapper.
 */
package be.zalbera.ilabt.jfed.highlevel.util;

import be.zalbera.ilabt.jfed.highlevel.model.Sliver;
import be.zalbera.ilabt.jfed.highlevel.tasks.AllocateSliverTask;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.UserAndSliceApiWrapper;

import java.util.Collection;

/**
 * Registers new slivers of a slice at the slice authority.
 */
public class SliceRegistryUtil {
    private final UserAndSliceApiWrapper userAndSliceApiWrapper;

    public SliceRegistryUtil(UserAndSliceApiWrapper userAndSliceApiWrapper) {
        this.userAndSliceApiWrapper = userAndSliceApiWrapper;
    }

    public void registerSliversAtSATaskExecution(Collection<Sliver> slivers, AllocateSliverTask task) throws JFedException {
        // Stops at the first registration that throws, so the slivers after it stay unregistered;
        // an empty collection makes no call.
        for (Sliver sliver : slivers)
            userAndSliceApiWrapper.registerSliver(null, task.getSlice(), sliver);
    }
}
