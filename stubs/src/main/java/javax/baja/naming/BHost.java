package javax.baja.naming;

import javax.baja.sys.BComponent;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public abstract class BHost extends BComponent
{
}
