package javax.baja.security;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class BPermissions
{
  public static final BPermissions DEFAULT = new BPermissions(false);
  public static final BPermissions all = new BPermissions(true);

  public boolean isSuperUser() { return superUser; }

  private BPermissions(boolean superUser) { this.superUser = superUser; }

  private final boolean superUser;
}
