/*
 * Pairs a sliver URN with the SfaAuthority it belongs to. Equality and hashing use the two URNs,
 * so lists and sets treat separate copies as one.
 */
package be.zalbera.ilabt.jfed.highlevel.model;

import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.util.Objects;

/**
 * The part of a slice at one authority; equal when URN and authority URN are.
 */
public class Sliver {
    private final GeniUrn urn;
    private final SfaAuthority authority;

    public Sliver(GeniUrn urn, SfaAuthority authority) {
        this.urn = urn;
        this.authority = authority;
    }

    public GeniUrn getUrn() {
        return urn;
    }

    public String getUrnString() {
        return urn.toString();
    }

    public SfaAuthority getAuthority() {
        return authority;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Sliver && urn.equals(((Sliver) o).urn)
                && Objects.equals(authority.getUrn(), ((Sliver) o).authority.getUrn());
    }

    @Override
    public int hashCode() {
        // Hashes the same two URNs that equals compares, so equal slivers always get equal hash
        // codes.
        return Objects.hash(urn, authority.getUrn());
    }
}
