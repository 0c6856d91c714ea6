package com.tridium.nre.diagnostics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class DiagnosticStats
{
  /** Told of every recorded call: the key's stat, or null for a call without a key. */
  public interface IDiagnosticListener
  {
    void changed(KeyStat keyStat, String functionName);
  }

  /** The calls of one function made under one key. */
  public static class KeyStat
  {
    KeyStat(String key) { this.key = key; }

    public String getKey() { return key; }
    public long getTotalTime() { return totalTime; }
    public long getCallCount() { return callCount; }
    public long getLastDuration() { return lastDuration; }

    private final String key;
    long totalTime;
    long callCount;
    long lastDuration;
  }

  public static void setDiagnosticListener(IDiagnosticListener l) { listener = l; }

  /** Total time in nanoseconds. */
  public long getTotalTime() { return totalTime; }
  public long getFunctionCalls() { return functionCalls; }
  /** Duration of the last call in nanoseconds. */
  public long getLastDuration() { return lastDuration; }
  public Map<String, KeyStat> getKeyUsage() { return keyUsage; }

  synchronized KeyStat record(String key, long nanos)
  {
    totalTime += nanos;
    functionCalls++;
    lastDuration = nanos;
    if (key == null)
    {
      return null;
    }
    KeyStat keyStat = keyUsage.computeIfAbsent(key, KeyStat::new);
    keyStat.totalTime += nanos;
    keyStat.callCount++;
    keyStat.lastDuration = nanos;
    return keyStat;
  }

  static volatile IDiagnosticListener listener;

  private long totalTime;
  private long functionCalls;
  private long lastDuration;
  private final Map<String, KeyStat> keyUsage = new ConcurrentHashMap<>();
}
