package com.tridium.test.diagnostics;

import com.tridium.nre.diagnostics.DiagnosticStats;

import javax.baja.security.BPermissions;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * One watched function, with an optional key, whose counters the parent manager copies into
 * read-only properties.
 */
public final class BDiagnosticStat
  extends BComponent
{

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "functionName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code functionName} property.
   * The function name to collect stats for.  If blank no stats will be collected.
   * @see #getFunctionName
   * @see #setFunctionName
   */
  public static final Property functionName = newProperty(0, "", null);
  
  /**
   * Get the {@code functionName} property.
   * The function name to collect stats for.  If blank no stats will be collected.
   * @see #functionName
   */
  public String getFunctionName() { return getString(functionName); }
  
  /**
   * Set the {@code functionName} property.
   * The function name to collect stats for.  If blank no stats will be collected.
   * @see #functionName
   */
  public void setFunctionName(String v) { setString(functionName, v, null); }

////////////////////////////////////////////////////////////////
// Property "key"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code key} property.
   * The (optional) key for a specific sub-element to be tracked.
   * @see #getKey
   * @see #setKey
   */
  public static final Property key = newProperty(0, "", null);
  
  /**
   * Get the {@code key} property.
   * The (optional) key for a specific sub-element to be tracked.
   * @see #key
   */
  public String getKey() { return getString(key); }
  
  /**
   * Set the {@code key} property.
   * The (optional) key for a specific sub-element to be tracked.
   * @see #key
   */
  public void setKey(String v) { setString(key, v, null); }

////////////////////////////////////////////////////////////////
// Property "lastDuration"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code lastDuration} property.
   * @see #getLastDuration
   * @see #setLastDuration
   */
  public static final Property lastDuration = newProperty(67, 0, BFacets.make("units", BUnit.getUnit("millisecond")));
  
  /**
   * Get the {@code lastDuration} property.
   * @see #lastDuration
   */
  public double getLastDuration() { return getDouble(lastDuration); }
  
  /**
   * Set the {@code lastDuration} property.
   * @see #lastDuration
   */
  public void setLastDuration(double v) { setDouble(lastDuration, v, null); }

////////////////////////////////////////////////////////////////
// Property "totalTimeDisplay"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code totalTimeDisplay} property.
   * @see #getTotalTimeDisplay
   * @see #setTotalTimeDisplay
   */
  public static final Property totalTimeDisplay = newProperty(67, BRelTime.DEFAULT, 
      BFacets.make(BFacets.make("showMilliseconds", true),
          BFacets.make("fieldEditor", "workbench:ToStringFE")));
  
  /**
   * Get the {@code totalTimeDisplay} property.
   * @see #totalTimeDisplay
   */
  public BRelTime getTotalTimeDisplay() { return (BRelTime)get(totalTimeDisplay); }
  
  /**
   * Set the {@code totalTimeDisplay} property.
   * @see #totalTimeDisplay
   */
  public void setTotalTimeDisplay(BRelTime v) { set(totalTimeDisplay, v, null); }

////////////////////////////////////////////////////////////////
// Property "totalTime"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code totalTime} property.
   * @see #getTotalTime
   * @see #setTotalTime
   */
  public static final Property totalTime = newProperty(67, 0, BFacets.make("units", BUnit.getUnit("millisecond")));
  
  /**
   * Get the {@code totalTime} property.
   * @see #totalTime
   */
  public double getTotalTime() { return getDouble(totalTime); }
  
  /**
   * Set the {@code totalTime} property.
   * @see #totalTime
   */
  public void setTotalTime(double v) { setDouble(totalTime, v, null); }

////////////////////////////////////////////////////////////////
// Property "avgPerCall"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code avgPerCall} property.
   * @see #getAvgPerCall
   * @see #setAvgPerCall
   */
  public static final Property avgPerCall = newProperty(67, 0, BFacets.make("units", BUnit.getUnit("millisecond")));
  
  /**
   * Get the {@code avgPerCall} property.
   * @see #avgPerCall
   */
  public double getAvgPerCall() { return getDouble(avgPerCall); }
  
  /**
   * Set the {@code avgPerCall} property.
   * @see #avgPerCall
   */
  public void setAvgPerCall(double v) { setDouble(avgPerCall, v, null); }

////////////////////////////////////////////////////////////////
// Property "callCount"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code callCount} property.
   * @see #getCallCount
   * @see #setCallCount
   */
  public static final Property callCount = newProperty(67, 0, null);
  
  /**
   * Get the {@code callCount} property.
   * @see #callCount
   */
  public long getCallCount() { return getLong(callCount); }
  
  /**
   * Set the {@code callCount} property.
   * @see #callCount
   */
  public void setCallCount(long v) { setLong(callCount, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * Reset the cached values if any of the diagnostic stat identifiers are changed.
   */
  public void changed(Property prop, Context cx)
  {
    //Nothing to do if this component is not running.
    if (!isRunning())
    {
      return;
    }

    // Changing what is watched makes the parent poll at once so the values match the new function
    // and key.
    if (prop.equals(functionName) || prop.equals(key))
    {
      BComplex c = getParent();
      // Only a BDiagnosticManager parent can refresh the values; under any other parent the old
      // values stay.
      if (c instanceof BDiagnosticManager)
      {
        ((BDiagnosticManager)c).poll();
      }
    }
  }
  


/**
 * Users who are not superusers get the default permissions.
 */
@Override
public BPermissions getPermissions(Context cx)
{
  if ((cx != null) && (cx.getUser() != null) && !cx.getUser().getPermissions().isSuperUser())
  {
    return BPermissions.DEFAULT;
  }

  return super.getPermissions(cx);
}



/**
 * Copy the supplied stats to the property values.
 */
public void copyFrom(DiagnosticStats.KeyStat keyStat)
{
  if (keyStat != null)
  {
    // Times are held in nanoseconds; dividing by 1,000,000 gives milliseconds, so 2,500,000 ns
    // becomes 2.5 ms.
    double totalMsTime = keyStat.getTotalTime() / CONVERT_TO_MILLIS;
    setTotalTime(totalMsTime);
    // Cast to long truncates: 2.9 ms shows as 2 ms.
    setTotalTimeDisplay(BRelTime.make((long)totalMsTime));
    // A call count of zero gives an average of zero.
    setAvgPerCall(keyStat.getCallCount() == 0 ? 0 : totalMsTime/keyStat.getCallCount());
    setCallCount(keyStat.getCallCount());
    setLastDuration(keyStat.getLastDuration() / CONVERT_TO_MILLIS);
  }
  else
  {
    // A null stat clears all values to zero, so missing data shows as zero rather than stale
    // numbers.
    setTotalTime(0);
    setTotalTimeDisplay(BRelTime.DEFAULT);
    setAvgPerCall(0);
    setCallCount(0);
    setLastDuration(0);
  }
}

/**
 * Copy the supplied stats to the property values.
 */
public void copyFrom(DiagnosticStats stat)
{
  if (stat != null)
  {
    double totalMsTime = stat.getTotalTime() / CONVERT_TO_MILLIS;
    setTotalTime(totalMsTime);
    setTotalTimeDisplay(BRelTime.make((long)totalMsTime));
    // Same per-call average as the key form, using function calls; zero calls gives zero.
    setAvgPerCall(stat.getFunctionCalls() == 0 ? 0 : totalMsTime/stat.getFunctionCalls());
    setCallCount(stat.getFunctionCalls());
    setLastDuration(stat.getLastDuration() / CONVERT_TO_MILLIS);
  }
  else
  {
    // A null stat is cleared the same way as a missing key stat.
    copyFrom((DiagnosticStats.KeyStat)null);
  }
}

/**
 * Nanoseconds per millisecond: 1000 × 1000 = 1,000,000.
 */
private static double CONVERT_TO_MILLIS = 1000.0*1000.0;

  public static final Type TYPE = Sys.loadType(BDiagnosticStat.class);

}
