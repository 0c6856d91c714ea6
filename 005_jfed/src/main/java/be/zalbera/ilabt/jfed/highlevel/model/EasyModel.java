package be.zalbera.ilabt.jfed.highlevel.model;

import be.zalbera.ilabt.jfed.lowlevel.api.user_spec.UserSpec;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the program knows of the user's slices, learned from the calls it makes.
 */
public class EasyModel {
    private final Map<GeniUrn, Slice> slices = new ConcurrentHashMap<>();
    private final List<UserSpec> userKeys = new ArrayList<>();

    /**
     * The users and SSH keys to put on nodes.
     */
    public List<UserSpec> getUserKeys() {
        return userKeys;
    }

    public Slice getSlice(GeniUrn urn) {
        return urn == null ? null : slices.get(urn);
    }

    /**
     * Learns of a slice the slice authority created, with its credentials.
     */
    public Slice onSliceCreated(GeniUrn urn, List<String> credentials) {
        Slice slice = slices.computeIfAbsent(urn, Slice::new);
        slice.setCredentials(credentials);
        return slice;
    }
}
