/*
 * Builds the credential tasks that other tasks depend on and hands out the same objects each time.
 * TaskRunner keys its runs by task object, so a credential fetch that has succeeded is not
 * repeated. The user credential task is a single instance. Slice credential tasks come from
 * sliceCredentialTasks.getTask, whose createNewTask builds a task that fetches one slice's
 * credential and depends on the user credential task.
 */
package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.Task;
import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.highlevel.model.Slice;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.UserAndSliceApiWrapper;
import be.zalbera.ilabt.jfed.util.JavaFXLogger;

import java.util.Collections;
import java.util.List;

/**
 * Hands out the credential tasks the other tasks depend on: one user credential task, and one
 * slice credential task per slice.
 */
public class HighLevelTaskFactory {
    private final Task userCredentialTask;
    private final CacheableTaskFactory<Slice, Task> sliceCredentialTasks;

    public HighLevelTaskFactory(UserAndSliceApiWrapper userAndSliceApiWrapper) {
        userCredentialTask = new Task("Get User Credential") {
            @Override
            protected void doTask(TaskExecution taskExecution) throws JFedException {
                userAndSliceApiWrapper.fetchUserCredential(JavaFXLogger.wrap(null, taskExecution));
            }
        };
        sliceCredentialTasks = new CacheableTaskFactory<Slice, Task>() {
            @Override
            protected Task createNewTask(Slice slice) {
                return new Task("Get Slice Credential " + slice.getUrnString()) {
                    @Override
                    protected void doTask(TaskExecution taskExecution) throws JFedException {
                        userAndSliceApiWrapper.fetchSliceCredential(JavaFXLogger.wrap(null, taskExecution), slice);
                    }

                    @Override
                    public List<Task> initDependsOn() {
                        // Returning the shared userCredentialTask object, not a new one, lets
                        // TaskRunner find its earlier successful run and skip it; if that fetch
                        // failed, this task fails without calling the wrapper.
                        return Collections.singletonList(userCredentialTask);
                    }
                };
            }
        };
    }

    public Task getUserCredential() {
        return userCredentialTask;
    }

    public Task getSliceCredential(Slice slice) {
        return sliceCredentialTasks.getTask(slice);
    }
}
