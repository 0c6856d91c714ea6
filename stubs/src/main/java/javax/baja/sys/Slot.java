package javax.baja.sys;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public abstract class Slot
{
  public String getName() { return name; }

  @Override
  public String toString() { return name; }

  String name;
}
