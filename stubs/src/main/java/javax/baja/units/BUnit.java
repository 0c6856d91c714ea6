package javax.baja.units;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class BUnit
{
  public static BUnit getUnit(String name) { return new BUnit(name); }

  @Override
  public String toString() { return name; }

  private BUnit(String name) { this.name = name; }

  private final String name;
}
