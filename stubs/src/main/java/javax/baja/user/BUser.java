package javax.baja.user;

import javax.baja.security.BPermissions;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class BUser
{
  public BUser(BPermissions permissions) { this.permissions = permissions; }

  public BPermissions getPermissions() { return permissions; }

  private final BPermissions permissions;
}
