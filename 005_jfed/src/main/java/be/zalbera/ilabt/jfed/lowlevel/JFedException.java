package be.zalbera.ilabt.jfed.lowlevel;

/**
 * A call to a testbed server failed.
 */
public class JFedException extends Exception {
    public JFedException(String message) {
        super(message);
    }

    public JFedException(String message, Throwable cause) {
        super(message, cause);
    }
}
