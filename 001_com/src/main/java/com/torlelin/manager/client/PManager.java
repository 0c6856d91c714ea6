package com.torlelin.manager.client;

import com.torlelin.manager.api.ManagerPublisher;
import com.torlelin.manager.api.ManagerPublisherFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one publisher per thread; callers must set and read it on the same thread. The map is
 * synchronized, since test threads may set and remove their publishers at the same time.
 */
public class PManager {
    private static Map<Thread, ManagerPublisher> threadManagerPublisher = Collections.synchronizedMap(new HashMap<>());

    public static ManagerPublisher getPublisher() {
        return threadManagerPublisher.get(Thread.currentThread());
    }

    /**
     * Removing also returns it, so a publisher is handed out only once per set.
     */
    public static ManagerPublisher removePublisher() {
        return threadManagerPublisher.remove(Thread.currentThread());
    }

    public static void setPublisher(ManagerPublisher managerPublisher) {
        threadManagerPublisher.put(Thread.currentThread(), managerPublisher);
    }

    /**
     * Builds a publisher from the environment and binds it to the calling thread.
     */
    public static ManagerPublisher createManagerPublisher(String testName) {
        ManagerPublisher publisher = ManagerPublisherFactory.createFromEnvironment(testName);
        setPublisher(publisher);
        return publisher;
    }
}
