package com.tridium.nre.diagnostics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class DiagnosticUtil
{
  /** The stats of every function that has been called, by function name. */
  public static Map<String, DiagnosticStats> getAllStats() { return stats; }

  /** Clears all stats and records calls again after a pause. */
  public static void reset() { stats.clear(); paused = false; }

  /** Stops recording calls until the next reset. */
  public static void pause() { paused = true; }

  /**
   * The host's part: records one call of a function (key may be null) that took the given
   * nanoseconds, and tells the listener.
   */
  public static void recordCall(String functionName, String key, long nanos)
  {
    if (paused)
    {
      return;
    }
    DiagnosticStats.KeyStat keyStat = stats.computeIfAbsent(functionName, f -> new DiagnosticStats()).record(key, nanos);
    DiagnosticStats.IDiagnosticListener l = DiagnosticStats.listener;
    if (l != null)
    {
      l.changed(keyStat, functionName);
    }
  }

  private static final Map<String, DiagnosticStats> stats = new ConcurrentHashMap<>();
  private static volatile boolean paused;
}
