/*
 * Runs the diagnostics manager in polling mode with one stat for every readPoint call and one for
 * the boiler key only, records three calls, waits for collections and prints each stat's count,
 * total, average and last duration.
 */
import com.tridium.nre.diagnostics.DiagnosticUtil;
import com.tridium.test.diagnostics.BDiagnosticManager;
import com.tridium.test.diagnostics.BDiagnosticStat;

import javax.baja.sys.BRelTime;

/**
 * Does the host's part for the diagnostics manager: makes it with two stats, starts it, records
 * function calls and prints what the stats show.
 */
public class DiagnosticsExample
{
  public static void main(String[] args) throws Exception
  {
    BDiagnosticManager manager = new BDiagnosticManager();
    // A nonzero interval makes the manager copy stats from a collection thread every 50 ms, so the
    // 200 ms sleep below covers several collections.
    manager.setCollectionInterval(BRelTime.make(50));
    BDiagnosticStat all = new BDiagnosticStat();
    all.setFunctionName("readPoint");
    BDiagnosticStat one = new BDiagnosticStat();
    one.setFunctionName("readPoint");
    one.setKey("boiler");
    manager.add("all", all);
    manager.add("boiler", one);
    manager.start();

    // Durations are nanoseconds and the stats read in milliseconds, so 2_000_000 is 2 ms: "all"
    // should show 3 calls, 11 ms total, 11/3 (about 3.67) average, 4 last; "boiler" 2 calls, 6 ms,
    // 3 average, 4 last.
    DiagnosticUtil.recordCall("readPoint", "boiler", 2_000_000);
    DiagnosticUtil.recordCall("readPoint", "pump", 5_000_000);
    DiagnosticUtil.recordCall("readPoint", "boiler", 4_000_000);
    Thread.sleep(200);

    for (BDiagnosticStat stat : new BDiagnosticStat[] { all, one })
    {
      // "all" has no key, so only the keyed stat gets a bracketed suffix.
      System.out.println(stat.getFunctionName() + (stat.getKey().isEmpty() ? "" : "[" + stat.getKey() + "]") +
        ": calls=" + stat.getCallCount() + " total=" + stat.getTotalTime() + "ms avg=" + stat.getAvgPerCall() +
        "ms last=" + stat.getLastDuration() + "ms");
    }
    manager.stop();
  }
}
