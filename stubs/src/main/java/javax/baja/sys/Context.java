package javax.baja.sys;

import javax.baja.user.BUser;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public interface Context
{
  BUser getUser();
}
