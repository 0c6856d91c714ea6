package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.Task;

import java.util.HashMap;

/**
 * A factory that caches {@link Task}s by a single input parameter.
 * Each call to {@link #getTask(Object)} will return a previously existing
 * Task if one exists for the same parameter.
 * @param <S> The type of input parameter (e.g. {@link be.zalbera.ilabt.jfed.highlevel.model.Slice})
 * @param <T> The type of Task that is made (e.g. {@link SliceCredentialTask})
 */
public abstract class CacheableTaskFactory<S, T extends Task> {
    /**
     * Never cleared; lookup depends on equals and hashCode of S, and a null s is an ordinary key.
     */
    private final HashMap<S, T> cachedTasks = new HashMap<>();

    /**
     * Get a Task
     * @param s input parameter of type S (e.g. a {@link be.zalbera.ilabt.jfed.highlevel.model.Slice}).
     * @return the requested Task
     */
    public synchronized T getTask(S s) {
        // Under the method lock, concurrent callers with equal s receive the same instance. A null
        // from createNewTask is not cached.
        return cachedTasks.computeIfAbsent(s, this::createNewTask);
    }

    /**
     * This is where the original creation of the Task happens.
     * @param s input parameter of type S (e.g. a {@link be.zalbera.ilabt.jfed.highlevel.model.Slice}).
     * @return the requested Task
     */
    protected abstract T createNewTask(S s);
}
