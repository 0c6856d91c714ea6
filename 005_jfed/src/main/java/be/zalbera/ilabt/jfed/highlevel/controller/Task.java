package be.zalbera.ilabt.jfed.highlevel.controller;

import be.zalbera.ilabt.jfed.lowlevel.JFedException;

import java.util.Collections;
import java.util.List;

/**
 * A step of work that the TaskRunner runs once, after the tasks it depends on.
 */
public abstract class Task {
    private final String name;

    protected Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected abstract void doTask(TaskExecution taskExecution) throws JFedException, InterruptedException;

    /**
     * The tasks that must have succeeded before this one runs.
     */
    public List<Task> initDependsOn() {
        return Collections.emptyList();
    }

    @Override
    public String toString() {
        return name;
    }
}
