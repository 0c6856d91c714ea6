/*
 * Thrown when a high-level step fails; TaskRunner wraps a failed dependency's exception in one as
 * its cause.
 */
package be.zalbera.ilabt.jfed.highlevel.controller;

import be.zalbera.ilabt.jfed.lowlevel.JFedException;

/**
 * A high-level task failed.
 */
public class JFedHighLevelException extends JFedException {
    public JFedHighLevelException(String message) {
        super(message);
    }

    public JFedHighLevelException(String message, Throwable cause) {
        super(message, cause);
    }
}
