/*
 * Pairs a server role with an API version number and serves as a map key. Two instances are equal
 * only when both role and version match, so AM version 2 and AM version 3 look up different URLs.
 */
package be.zalbera.ilabt.jfed.lowlevel;

import java.util.Objects;

/**
 * The role and version of a server API.
 */
public class ServerType {

    public enum GeniServerRole {
        AM, PROTOGENI_SA, PROTOGENI_CH, GENI_CH, GENI_CH_SA, GENI_CH_MA, PlanetLabSliceRegistry, SCS, OCCI, GTS_REST
    }

    private final GeniServerRole role;
    private final int version;

    public ServerType(GeniServerRole role, int version) {
        this.role = role;
        this.version = version;
    }

    public GeniServerRole getRole() {
        return role;
    }

    @Override
    public String toString() {
        // Shown as e.g. "AM v3".
        return role + " v" + version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServerType && role == ((ServerType) o).role && version == ((ServerType) o).version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(role, version);
    }
}
