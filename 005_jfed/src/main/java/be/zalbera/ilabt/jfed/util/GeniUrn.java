/*
 * Parses URN text into top-level authority, optional sub-authority, resource type and name, and
 * toString joins those parts back into the same text. Equality and hashing both go through
 * toString, so they always agree, which matters because GeniUrn is used as a map key.
 */
package be.zalbera.ilabt.jfed.util;

import java.util.Objects;

/**
 * A GENI URN: urn:publicid:IDN+authority+type+name, where the authority may hold sub-authorities
 * after a ':' (e.g. example.org:project). Equal when their text is equal.
 */
public class GeniUrn {
    private static final String PREFIX = "urn:publicid:IDN+";

    private final String topLevelAuthority;
    private final String subAuthority;
    private final String resourceType;
    private final String value;

    private GeniUrn(String topLevelAuthority, String subAuthority, String resourceType, String value) {
        this.topLevelAuthority = topLevelAuthority;
        this.subAuthority = subAuthority;
        this.resourceType = resourceType;
        this.value = value;
    }

    /**
     * Null when the text is not a GENI URN.
     */
    public static GeniUrn parse(String urn) {
        if (urn == null || !urn.startsWith(PREFIX))
            return null;
        // The limit of 3 lets the name keep its own '+' signs, so
        // "urn:publicid:IDN+example.org:project+slice+my+exp" splits into "example.org:project",
        // "slice" and "my+exp".
        String[] parts = urn.substring(PREFIX.length()).split("\\+", 3);
        if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty())
            return null;
        // Only the first colon separates the parts, so an authority "a:b:c" gives top level "a"
        // and sub-authority "b:c".
        int colon = parts[0].indexOf(':');
        return colon < 0 ? new GeniUrn(parts[0], null, parts[1], parts[2])
                : new GeniUrn(parts[0].substring(0, colon), parts[0].substring(colon + 1), parts[1], parts[2]);
    }

    /** The whole URN as text. */
    public String getValue() {
        return toString();
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getEncodedTopLevelAuthority_withoutSubAuth() {
        return topLevelAuthority;
    }

    /**
     * Equal but for the sub-authorities.
     */
    public boolean equalsIgnoringSubAuth(GeniUrn other) {
        // Top-level authority, resource type and name must all match; a null other gives false.
        return other != null && topLevelAuthority.equals(other.topLevelAuthority)
                && resourceType.equals(other.resourceType) && value.equals(other.value);
    }

    @Override
    public String toString() {
        // Rebuilds the parsed text exactly, including an empty sub-authority left by a trailing
        // colon.
        return PREFIX + topLevelAuthority + (subAuthority == null ? "" : ":" + subAuthority) + "+" + resourceType + "+" + value;
    }

    @Override
    public boolean equals(Object o) {
        // Because it compares text, an object of any other class is never equal.
        return o instanceof GeniUrn && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(toString());
    }
}
