package javax.baja.security.dashboard;

import java.util.List;

import javax.baja.sys.Context;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public interface BISecurityDashboardItemProvider
{
  List<SecurityDashboardItem> getSecurityDashboardItems(Context cx);
}
