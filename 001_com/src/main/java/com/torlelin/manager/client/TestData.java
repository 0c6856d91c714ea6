/*
 * Mutable record of one test's outcome and timing, which toMap turns into string properties for
 * publishing.
 */
package com.torlelin.manager.client;

import java.util.HashMap;
import java.util.Map;

public class TestData {
    public String testName = null;
    public boolean status = true;
    public String trace = null;
    public boolean ignore = false;
    public String cause = null;
    public boolean isAssert = false;

    public long start = -1;
    public long duration = -1;

    public String testClassPackageName = null;

    public TestData() {
    }

    /**
     * A duration of -1 means unset, so only the first call counts; e.g. start 1000 and now 1250
     * give 250.
     */
    public void markFinished() {
        if (duration == -1)
            duration = System.currentTimeMillis() - start;
    }

    /**
     * A null cause is left out, while a null package is stored as null; status true maps to pass.
     */
    public Map<String,String> toMap(){
        Map<String,String> props = new HashMap<>();
        props.put("package",testClassPackageName);
        props.put("startTime",Long.toString(start));
        if (status){
            props.put("status","pass");
        }else {
            props.put("status","fail");
        }
        props.put("duration",Long.toString(duration));
        props.put("assert",Boolean.toString(isAssert));
        props.put("ignore",Boolean.toString(ignore));
        if (cause != null)
            props.put("cause",cause);
        return props;
    }
}
