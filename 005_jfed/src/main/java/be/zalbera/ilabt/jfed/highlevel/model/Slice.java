/*
 * Keeps what the model knows of one slice in mutable fields: credentials replaced as a whole, a
 * sliver list with no duplicates under Sliver.equals, and the request RSpec.
 */
package be.zalbera.ilabt.jfed.highlevel.model;

import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.rspec.rspec_source.RequestRspecSource;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A slice: its URN, its credentials, its slivers and the request RSpec for it.
 */
public class Slice {
    private final GeniUrn urn;
    private List<String> credentials = new ArrayList<>();
    private final List<Sliver> slivers = new ArrayList<>();
    private RequestRspecSource requestRspec;

    public Slice(GeniUrn urn) {
        this.urn = urn;
    }

    public GeniUrn getUrn() {
        return urn;
    }

    public String getUrnString() {
        return urn.toString();
    }

    public List<String> getCredentials() {
        return credentials;
    }

    public void setCredentials(List<String> credentials) {
        // Copies the list so later changes to the caller's list do not reach the slice; a null
        // argument throws here.
        this.credentials = new ArrayList<>(credentials);
    }

    public List<Sliver> getSlivers() {
        return slivers;
    }

    public void addSliver(Sliver sliver) {
        // Duplicates are judged by Sliver.equals, that is, the same sliver URN and the same
        // authority URN, so adding one sliver twice keeps a single entry.
        if (!slivers.contains(sliver))
            slivers.add(sliver);
    }

    /**
     * The slivers at the authority (compared by URN).
     */
    public List<Sliver> findSlivers(SfaAuthority authority) {
        // Compares authority URNs rather than SfaAuthority objects, so two instances for the same
        // authority count as one.
        return slivers.stream().filter(s -> s.getAuthority().getUrn().equals(authority.getUrn())).collect(Collectors.toList());
    }

    public Sliver findSliver(GeniUrn sliverUrn) {
        // If two slivers share a URN at different authorities, the one added first is returned;
        // null when none matches.
        return slivers.stream().filter(s -> s.getUrn().equals(sliverUrn)).findFirst().orElse(null);
    }

    public RequestRspecSource getRequestRspec() {
        return requestRspec;
    }

    public void setRequestRspec(RequestRspecSource requestRspec) {
        this.requestRspec = requestRspec;
    }
}
