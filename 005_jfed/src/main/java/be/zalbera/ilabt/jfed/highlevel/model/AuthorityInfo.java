/*
 * Wraps one SfaAuthority for the model, holding the reference it was given and handing it back
 * unchanged.
 */
package be.zalbera.ilabt.jfed.highlevel.model;

import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;

/**
 * What the model knows of an authority.
 */
public class AuthorityInfo {
    private final SfaAuthority sfaAuthority;

    public AuthorityInfo(SfaAuthority sfaAuthority) {
        this.sfaAuthority = sfaAuthority;
    }

    public SfaAuthority getSfaAuthority() {
        return sfaAuthority;
    }
}
