package javax.baja.sys;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class BRelTime
{
  public static final BRelTime DEFAULT = new BRelTime(0);

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }

  public long getMillis() { return millis; }

  @Override
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }

  @Override
  public int hashCode() { return Long.hashCode(millis); }

  @Override
  public String toString() { return millis + "ms"; }

  private BRelTime(long millis) { this.millis = millis; }

  private final long millis;
}
