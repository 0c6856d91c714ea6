package be.zalbera.ilabt.jfed.util;

import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.log.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Keeps the API calls for a user interface, as a list that changes on the JavaFX thread.
 */
public class JavaFXLogger implements Logger {
    private final ObservableList<ApiCallDetails> calls = FXCollections.observableArrayList();

    public ObservableList<ApiCallDetails> getCalls() {
        return calls;
    }

    @Override
    public void fireResult(ApiCallDetails result) {
        Platform.runLater(() -> calls.add(result));
    }

    /**
     * A logger that records each call in the task execution, and passes it on to the logger when
     * one is given.
     */
    public static Logger wrap(JavaFXLogger logger, TaskExecution taskExecution) {
        return result -> {
            taskExecution.addCall(result);
            if (logger != null)
                logger.fireResult(result);
        };
    }
}
