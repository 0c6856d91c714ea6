/*
 * Holds one run of a task: it starts RUNNING, TaskRunner ends it through finish, and it gathers
 * the API call records made while it runs.
 */
package be.zalbera.ilabt.jfed.highlevel.controller;

import be.zalbera.ilabt.jfed.log.ApiCallDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a task: its outcome and the API calls made during it.
 */
public class TaskExecution {
    public enum State { RUNNING, SUCCESS, FAILED }

    private final Task task;
    private State state = State.RUNNING;
    private Exception exception;
    private final List<ApiCallDetails> calls = new ArrayList<>();

    public TaskExecution(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    public State getState() {
        return state;
    }

    public Exception getException() {
        return exception;
    }

    public List<ApiCallDetails> getCalls() {
        return calls;
    }

    public void addCall(ApiCallDetails call) {
        calls.add(call);
    }

    /**
     * Package-private so that only code in this package can end a run; a null failure gives
     * SUCCESS, and any exception gives FAILED and is kept for getException.
     */
    void finish(Exception failure) {
        this.exception = failure;
        this.state = failure == null ? State.SUCCESS : State.FAILED;
    }
}
