package javax.baja.security.dashboard;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public enum BSecurityItemStatus
{
  securityStatusAlert, securityStatusWarning, securityStatusInfo, securityStatusOK
}
