package javax.baja.sys;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public abstract class Slot
{
  Slot(int flags, BFacets facets) { this.flags = flags; this.facets = facets; }

  public String getName() { return name; }
  public int getFlags() { return flags; }
  public BFacets getFacets() { return facets; }

  @Override
  public String toString() { return name; }

  String name;
  private final int flags;
  private final BFacets facets;
}
