package javax.baja.naming;

import javax.baja.sys.BObject;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class OrdTarget
{
  public OrdTarget(OrdTarget base, BObject object) { this.base = base; this.object = object; }

  public OrdTarget getBase() { return base; }

  public BObject get() { return object; }

  private final OrdTarget base;
  private final BObject object;
}
