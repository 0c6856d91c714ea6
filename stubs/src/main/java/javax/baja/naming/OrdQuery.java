package javax.baja.naming;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public interface OrdQuery
{
  String getScheme();
  String getBody();
  boolean isHost();
  boolean isSession();
  void normalize(OrdQueryList parent, int index);
}
