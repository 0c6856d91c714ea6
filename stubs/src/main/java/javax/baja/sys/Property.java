package javax.baja.sys;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class Property extends Slot
{
  Property(Object defaultValue) { this.defaultValue = defaultValue; }

  public Object getDefaultValue() { return defaultValue; }

  private final Object defaultValue;
}
