package javax.baja.naming;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class BOrd
{
  public static BOrd make(String ord) { return new BOrd(ord); }

  @Override
  public String toString() { return ord; }

  @Override
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).ord.equals(ord); }

  @Override
  public int hashCode() { return ord.hashCode(); }

  private BOrd(String ord) { this.ord = ord; }

  private final String ord;
}
