/*
 * Captures each thread's console output and publishes test results to the manager server off the
 * test thread. monitorOutput swaps System.out and System.err for wrappers that record
 * println(String) lines into a per-thread buffer map. publishResult, called on the test's own
 * thread, takes that thread's publisher from PManager and its buffered output, then submits
 * publishResultSync to a pool. PManager.setPublisher or createManagerPublisher must run on that
 * same thread first. waitForPublish shuts the pool down, waits, and installs a new one.
 */
package com.torlelin.manager.client;

import com.torlelin.manager.api.ManagerFileType;
import com.torlelin.manager.api.ManagerPublisher;
import com.torlelin.manager.api.utils.EnvironmentUtils;
import com.torlelin.manager.api.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestDataPublisher {
    private static Logger log = LoggerFactory.getLogger(TestDataPublisher.class);
    private static HackedPrintStream streamsOut = null;
    private static HackedPrintStream streamsErr = null;
    /**
     * Shared with both wrapped streams, which add buffers keyed by the printing thread;
     * collectOutput removes them.
     */
    private static Map<Thread, StringBuffer> loggerStreams = Collections.synchronizedMap(new HashMap<>());

    public static void publishResult(final TestData testData) {
        if (testData == null) {
            log.debug("testData is null, will skip reporting");
            return;
        }
        // Removing the publisher means a second publishResult on this thread finds none and skips.
        final ManagerPublisher managerPublisher = PManager.removePublisher();
        // Collected here, on the test's own thread, whose buffer holds the test's output.
        final String output = collectOutput();
        // The buffer was already removed above, so a skipped result still drops this thread's
        // output.
        if (managerPublisher != null && managerPublisher.isCurrentSessionValid()){
            // Taken so a submit cannot fall between the shutdown and the replacement of the pool
            // in waitForPublish, where a shut-down pool would reject it.
            synchronized (threadPoolLock) {
                threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        publishResultSync(testData, managerPublisher, output);
                    }
                });
            }
        } else {
            if (managerPublisher == null) {
                log.debug("managerPublisher is null, will skip reporting");
            } else {
                log.debug("managerPublisher: current session is invalid, please make sure you updated PManager.setPublisher");
            }
        }
    }

    private static void publishResultSync(TestData testData,ManagerPublisher managerPublisher, String output){

        File tmpDir = null;
        try {
            tmpDir = FileUtils.createTempDirectory();

            // The session's own non-blank test name wins over testData.testName.
            if (managerPublisher.getTestSession().getTestName() == null || managerPublisher.getTestSession().getTestName().trim().equals("")){
                managerPublisher.setTestName(testData.testName);
            }
            Map<String,String> props = testData.toMap();
            Map<String,String> environmentTags = EnvironmentUtils.getEnvironmentTags();
            // Environment tags overwrite testData keys of the same name.
            props.putAll(environmentTags);
            managerPublisher.addProperties(props);

            if (output != null && !output.isEmpty()) {
                File outFile = new File(tmpDir,"out.txt");
                org.apache.commons.io.FileUtils.writeStringToFile(outFile,output, StandardCharsets.UTF_8);
                managerPublisher.addFile(outFile, ManagerFileType.text);
            }
            if (testData.trace != null && !testData.trace.isEmpty()) {
                File traceFile = new File(tmpDir,"trace.txt");
                org.apache.commons.io.FileUtils.writeStringToFile(traceFile,testData.trace, StandardCharsets.UTF_8);
                managerPublisher.addFile(traceFile, ManagerFileType.stacktrace);
            }

            // Called before the finally block deletes tmpDir, which holds the files added above.
            managerPublisher.waitForPublish();
        } catch (Throwable e) {
            log.debug("failed to publish report",e);
        } finally {
            if (tmpDir != null && tmpDir.exists() && tmpDir.isDirectory()){
                try {
                    org.apache.commons.io.FileUtils.deleteDirectory(tmpDir);
                } catch (IOException e) {
                    log.debug("failed to delete temp folder",e);
                }
            }
        }
    }

    /**
     * Only acts once; later calls keep the first wrappers.
     */
    public synchronized static void monitorOutput() {
        if (streamsOut == null) {
            streamsOut = new HackedPrintStream(System.out, loggerStreams);
            streamsErr = new HackedPrintStream(System.err, loggerStreams);
            System.setOut(streamsOut);
            System.setErr(streamsErr);
        }
    }

    /**
     * Removing the entry means a second call on the same thread returns null until more is
     * printed.
     */
    public synchronized static String collectOutput() {
        StringBuffer buf = loggerStreams.remove(Thread.currentThread());
        if (buf == null) {
            return null;
        } else {
            return buf.toString();
        }
    }

    private static ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * A separate final lock is needed because threadPool itself is reassigned.
     */
    private static final Object threadPoolLock = new Object();

    /**
     * A null unit means seconds, e.g. (60, null) waits up to 60 seconds. shutdown lets queued
     * tasks finish, and tasks still running at the timeout keep running in the old pool.
     */
    public static void waitForPublish(int time, TimeUnit unit) {
        unit = unit == null ? TimeUnit.SECONDS : unit;
        try {
            synchronized (threadPoolLock) {
                threadPool.shutdown();
                try {
                    threadPool.awaitTermination(time,unit);
                } finally {
                    // A shut-down pool rejects new tasks, so a fresh one is installed for later
                    // publishes, even when the wait is interrupted.
                    threadPool = Executors.newCachedThreadPool(); // so it could still run if new threads was added
                }
            }
        } catch (InterruptedException e) {
            log.debug("Failed to wait for reporter to publish",e);
        }
    }

    public static void waitForPublish() {
        waitForPublish(60,TimeUnit.SECONDS);
    }
}
