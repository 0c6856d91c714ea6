package javax.baja.sys;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class Type
{
  Type(Class<?> typeClass) { this.typeClass = typeClass; }

  @Override
  public String toString() { return typeClass.getSimpleName(); }

  private final Class<?> typeClass;
}
