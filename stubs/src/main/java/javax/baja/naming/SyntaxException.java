package javax.baja.naming;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class SyntaxException extends RuntimeException
{
  public SyntaxException(String message) { super(message); }
}
