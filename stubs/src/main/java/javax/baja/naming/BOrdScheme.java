package javax.baja.naming;

import javax.baja.sys.BObject;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public abstract class BOrdScheme extends BObject
{
  protected BOrdScheme(String id) { this.id = id; }

  public String getId() { return id; }

  public abstract OrdQuery parse(String queryBody);

  public abstract OrdTarget resolve(OrdTarget base, OrdQuery query) throws SyntaxException, UnresolvedException;

  private final String id;
}
