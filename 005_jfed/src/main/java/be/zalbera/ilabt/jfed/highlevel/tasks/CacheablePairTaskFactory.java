package be.zalbera.ilabt.jfed.highlevel.tasks;

import be.zalbera.ilabt.jfed.highlevel.controller.Task;

import java.util.HashMap;

import javafx.util.Pair;

/**
 * A factory that caches {@link Task}s by 2 input parameters.
 * Each call to {@link #getTask(Object, Object)} will return a previously existing
 * Task if one exists for the same 2 parameters.
 * @param <R> The first type of input parameter (e.g. {@link String})
 * @param <S> The second type of input parameter (e.g. {@link be.zalbera.ilabt.jfed.highlevel.model.Slice})
 * @param <T> The type of Task that is made (e.g. {@link SliceCredentialTask})
 */
public abstract class CacheablePairTaskFactory<R, S, T extends Task> {
    /**
     * Entries are never removed, so the factory keeps one task per distinct pair for its whole
     * lifetime. Lookup depends on equals and hashCode of both R and S.
     */
    private final HashMap<Pair<R,S>, T> cachedTasks = new HashMap<>();

    /**
     * Get a Task
     * @param r first input parameter of type R (e.g. a {@link String}).
     * @param s second input parameter of type S (e.g. a {@link be.zalbera.ilabt.jfed.highlevel.model.Slice}).
     * @return the requested Task
     */
    public synchronized T getTask(R r, S s) {
        // Pair equality compares both parts, so equal r and s always map to the same cached task.
        Pair<R,S> key = new Pair<>(r, s);

        // The method lock plus computeIfAbsent means createNewTask runs at most once per pair. A
        // null result is not stored, so the next call tries again.
        return cachedTasks.computeIfAbsent(key, (rsPair) -> createNewTask(rsPair.getKey(), rsPair.getValue()));
    }

    /**
     * This is where the original creation of the Task happens.
     * @param r first input parameter of type R (e.g. a {@link String}).
     * @param s second input parameter of type S (e.g. a {@link be.zalbera.ilabt.jfed.highlevel.model.Slice}).
     * @return the requested Task
     */
    protected abstract T createNewTask(R r, S s);
}
