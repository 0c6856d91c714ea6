package com.tridium.test.diagnostics;

import com.tridium.nre.diagnostics.DiagnosticStats;
import com.tridium.nre.diagnostics.DiagnosticUtil;

import javax.baja.security.BPermissions;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BIRestrictedComponent;

/**
 * Manages a group of stats, kept as BDiagnosticStat children of this component.
 */
public final class BDiagnosticManager
  extends BComponent
  implements BIService, BIRestrictedComponent, DiagnosticStats.IDiagnosticListener
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "collectionInterval"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code collectionInterval} property.
   * The interval at which diagnostics data will be copied from the system object to the
   * propertied stats here.  Setting to 0 will enable the realtime collection mode.
   * The realtime mode uses the IDiagnosticListener interface so that each program call
   * will call update the stats.  This will introduce additional overhead to the call.
   * @see #getCollectionInterval
   * @see #setCollectionInterval
   */
  public static final Property collectionInterval = newProperty(0, BRelTime.DEFAULT, 
      BFacets.make(BFacets.make("showMilliseconds", true),
          BFacets.make("min", BRelTime.make(0))));
  
  /**
   * Get the {@code collectionInterval} property.
   * The interval at which diagnostics data will be copied from the system object to the
   * propertied stats here.  Setting to 0 will enable the realtime collection mode.
   * The realtime mode uses the IDiagnosticListener interface so that each program call
   * will call update the stats.  This will introduce additional overhead to the call.
   * @see #collectionInterval
   */
  public BRelTime getCollectionInterval() { return (BRelTime)get(collectionInterval); }
  
  /**
   * Set the {@code collectionInterval} property.
   * The interval at which diagnostics data will be copied from the system object to the
   * propertied stats here.  Setting to 0 will enable the realtime collection mode.
   * The realtime mode uses the IDiagnosticListener interface so that each program call
   * will call update the stats.  This will introduce additional overhead to the call.
   * @see #collectionInterval
   */
  public void setCollectionInterval(BRelTime v) { set(collectionInterval, v, null); }

////////////////////////////////////////////////////////////////
// Action "reset"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code reset} action.
   * Reset the current diagnostics to zero.
   * @see #reset()
   */
  public static final Action reset = newAction(0, null);
  
  /** Invoke the {@code reset} action. */
  public void reset() { invoke(reset, null, null); }

////////////////////////////////////////////////////////////////
// Action "pause"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code pause} action.
   * Pause diagnostics data collection.
   * @see #pause()
   */
  public static final Action pause = newAction(0, null);
  
  /** Invoke the {@code pause} action. */
  public void pause() { invoke(pause, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public void doReset(Context cx)
  {
    // Polls right after the reset so the child stats show the cleared values at once rather than
    // after the next interval.
    DiagnosticUtil.reset();
    poll();
  }

  
  public void doPause(Context cx)
  {
    DiagnosticUtil.pause();
  }
  
  public void changed(Property prop, Context cx)
  {
    // Property changes made while loading or stopped are ignored; serviceStarted applies the
    // interval instead.
    if (!isRunning())
    {
      return;
    }

    if (prop.equals(collectionInterval))
    {
      checkCollection();  
    }     
  }

  /**
   * IDiagnosticListener interface implementation.
   */
  public void changed(DiagnosticStats.KeyStat keyStat, String functionName)
  {
    // Listener callbacks only count in realtime mode, where the interval is zero; with polling
    // they are ignored.
    if (getCollectionInterval().getMillis() != 0)
    {
      return;
    }
    
    // Every child with this function name is updated; many children may watch the same function
    // under different keys.
    BDiagnosticStat[] stats = getChildren(BDiagnosticStat.class);

    for (BDiagnosticStat stat : stats)
    {
      if (stat.getFunctionName().equals(functionName))
      {
        if (stat.getKey().length() > 0)
        {
          //If this stat is being collected by a key, then look at the specified
          //keyStat (if supplied, null should be supplied when all keys are removed)
          //and copy it to the propertied data as needed.
          if (keyStat != null && stat.getKey().equals(keyStat.getKey()))
          {
            stat.copyFrom(keyStat);
          }
        }
        else
        {
          //Get the stat for the function
          DiagnosticStats recordedStat = DiagnosticUtil.getAllStats().get(functionName);
          if (recordedStat != null)
          {
            stat.copyFrom(recordedStat);
          }          
        }
      }
    }
  }
  
  /**
   * Retrieve and cache all data requested to be captured from 
   * DiagnosticStats.
   */
  public void poll()
  {
    // Runs on the collection thread and from reset and child changes, so it must not run once the
    // component has stopped.
    if (!isRunning())
    {
      return;
    }
    
    
    BDiagnosticStat[] stats = getChildren(BDiagnosticStat.class);

    for (BDiagnosticStat stat : stats)
    {
      DiagnosticStats recordedStat = DiagnosticUtil.getAllStats().get(stat.getFunctionName());
          
      if (recordedStat != null)
      {
        if (stat.getKey().length() > 0)
        {
          if (recordedStat.getKeyUsage() != null)
          {
            DiagnosticStats.KeyStat keyStat = recordedStat.getKeyUsage().get(stat.getKey());
            if (keyStat != null)
            {
              stat.copyFrom(keyStat);
              continue;
            }
          }
        }
        else
        {
          stat.copyFrom(recordedStat);
          continue;
        }        
      }
      
      // Reached when the function, its key usage or the key is missing; the stat is cleared rather
      // than left holding old values.
      stat.copyFrom((DiagnosticStats.KeyStat)null);      
    }
    
    // Nothing reads it yet.
    lastPollCompleteTime = System.currentTimeMillis();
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
   * If the collection interval is zero, get the updates as they come over the
   * IDiagnosticListener; otherwise poll them from a collection thread.
   */
  public void checkCollection()
  {
    // A zero interval means realtime: the listener is installed and any running thread exits on
    // its next check.
    if (getCollectionInterval().equals(BRelTime.DEFAULT))
    {
      DiagnosticStats.setDiagnosticListener(this);     
    }
    else
    {
      // Only one collection thread: a live thread is kept and picks up the new interval on its
      // next sleep.
      if (thread == null || !thread.isAlive())
      {
        thread = new DiagnosticCollectionThread();
        thread.start();        
      }
      
      // Removes the listener so polled mode does not add the cost of a callback on every call.
      DiagnosticStats.setDiagnosticListener(null);
    }
  }

  public Type[] getServiceTypes() { return new Type[] { TYPE }; }

  public void serviceStarted() throws Exception
  {
    checkCollection();
  }

  public void serviceStopped() throws Exception
  {
    // Removes the listener first so no callbacks arrive while the thread shuts down.
    DiagnosticStats.setDiagnosticListener(null);
    if (thread != null)
    {
      thread.kill();
      
      try  {
        // Waits at most 3 seconds; the thread is dropped even if it has not ended by then.
        thread.join(3000);
      }
      catch(InterruptedException e) {}
      
      thread = null;
    }
  }

  private class DiagnosticCollectionThread extends Thread
  {
    public DiagnosticCollectionThread() { super("test:DiagnosticCollectionThread"); }

    void kill() { this.stopRequested = true; interrupt(); }

    @Override
    public void run()
    {
      // The interval is read again on every loop, so a changed interval takes effect after the
      // current sleep.
      while (!stopRequested)
      {
        //If collection interval has been set to real time, then bail out.
        if (getCollectionInterval().equals(BRelTime.DEFAULT))
        {
          return;
        }

        try {
          sleep(getCollectionInterval().getMillis());
        }
        catch(InterruptedException e) {if (stopRequested) return;}

        //If collection interval has been set to real time, then bail out.
        if (getCollectionInterval().equals(BRelTime.DEFAULT))
        {
          return;
        }

        poll();
      }
    }

    private boolean stopRequested = false;
  } 

  public static final Type TYPE = Sys.loadType(BDiagnosticManager.class);
  private DiagnosticCollectionThread thread;
  private long lastPollCompleteTime = 0;
  
  @Override
  public BIcon getIcon() { return ICON; } private static final BIcon ICON = BIcon.std("log.png");

  public final void checkParentForRestrictedComponent(BComponent parent, Context cx)  { BIRestrictedComponent.checkParentForRestrictedComponent(parent, this); }

  /**
   * Adds a link to the diagnostic manager spy page.
   */
  @Override
  public void spy(SpyWriter out)
    throws Exception
  {
    out.a("spy:/sysManagers/diagnosticManager", "Diagnostic Manager Spy");
    out.startProps();
    out.endProps();
    super.spy(out);
  }

}
