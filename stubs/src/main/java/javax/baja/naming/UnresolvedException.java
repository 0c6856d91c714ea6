package javax.baja.naming;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class UnresolvedException extends RuntimeException
{
  public UnresolvedException(String message) { super(message); }
}
