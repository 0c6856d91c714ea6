/*
 * Checked exception for rspec parse failures that keeps the StAX Location where the problem was
 * found, and appends that location to the message when a message is given.
 */
package be.zalbera.ilabt.jfed.rspec.parser;

import javax.xml.stream.Location;

public class RspecParseException extends Exception {
    private final Location staxLocation;

    static public String locationToString(Location l) {
        // A null location is allowed and is rendered as fixed text instead of failing.
        if (l == null)
            return "no location info";
        return "line=" + l.getLineNumber() + " col=" + l.getColumnNumber();
    }

    public RspecParseException(Location staxLocation) {
        this.staxLocation = staxLocation;
    }

    public RspecParseException(Location staxLocation, String message) {
        super(message + " @ " + locationToString(staxLocation));
        this.staxLocation = staxLocation;
    }

    public RspecParseException(Location staxLocation, String message, Throwable cause) {
        super(message + " @ " + locationToString(staxLocation), cause);
        this.staxLocation = staxLocation;
    }

    public RspecParseException(Location staxLocation, Throwable cause) {
        super(cause);
        this.staxLocation = staxLocation;
    }

    public Location getStaxLocation() {
        return staxLocation;
    }
}
