package javax.baja.sys;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class BIcon
{
  public static BIcon std(String name) { return new BIcon(name); }

  @Override
  public String toString() { return name; }

  private BIcon(String name) { this.name = name; }

  private final String name;
}
