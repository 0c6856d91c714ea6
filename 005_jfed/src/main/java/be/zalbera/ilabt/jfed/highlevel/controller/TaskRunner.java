package be.zalbera.ilabt.jfed.highlevel.controller;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a task after the tasks it depends on; a task that succeeded is not run again, and a task
 * whose dependency failed fails without running.
 */
public class TaskRunner {
    private final Map<Task, TaskExecution> executions = new LinkedHashMap<>();

    public synchronized TaskExecution run(Task task) throws InterruptedException {
        TaskExecution previous = executions.get(task);
        if (previous != null && previous.getState() == TaskExecution.State.SUCCESS)
            return previous;
        TaskExecution execution = new TaskExecution(task);
        for (Task dependency : task.initDependsOn()) {
            TaskExecution dependencyExecution = run(dependency);
            if (dependencyExecution.getState() != TaskExecution.State.SUCCESS) {
                execution.finish(new JFedHighLevelException("Dependency \"" + dependency.getName() + "\" failed",
                        dependencyExecution.getException()));
                executions.put(task, execution);
                return execution;
            }
        }
        executions.put(task, execution);
        try {
            task.doTask(execution);
            execution.finish(null);
        } catch (InterruptedException e) {
            execution.finish(e);
            throw e;
        } catch (Exception e) {
            execution.finish(e);
        }
        return execution;
    }

    /**
     * Every run so far, in the order the tasks started.
     */
    public synchronized List<TaskExecution> getExecutions() {
        return new ArrayList<>(executions.values());
    }
}
