/*
 * Gives access to per-test TestData records keyed by an implementation-chosen type.
 */
package com.torlelin.manager.client;

import java.util.HashMap;

public interface ITestListenerBase<T> {
    HashMap<T, TestData> getTestsData();
}
