package be.zalbera.ilabt.jfed.lowlevel.authority;

import be.zalbera.ilabt.jfed.util.GeniUrn;

/**
 * A testbed authority, known by its URN.
 */
public class SfaAuthority {
    private final GeniUrn urn;

    public SfaAuthority(GeniUrn urn) {
        this.urn = urn;
    }

    public GeniUrn getUrn() {
        return urn;
    }
}
