package javax.baja.test;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnresolvedException;
import javax.baja.nre.annotations.NiagaraSlots;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
  ordScheme = "mockhost"
)
@NiagaraSlots
public class BMockHostScheme
  extends BOrdScheme
{
  /**
   * Private so INSTANCE stays the only instance of the scheme.
   */
  private BMockHostScheme()
  {
    super("mockhost");
  }

  ////////////////////////////////////////////////////////////////
  // Class
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final BMockHostScheme INSTANCE = new BMockHostScheme();

  /**
   * INSTANCE is created before TYPE, but getType reads TYPE only when called, not while the
   * instance is constructed.
   */
  public static final Type TYPE = Sys.loadType(BMockHostScheme.class);

  ////////////////////////////////////////////////////////////////
  // BOrdScheme overrides
  ////////////////////////////////////////////////////////////////

  /**
   * Our resolution really just maps to the mock host
   */
  @Override
  public OrdQuery parse(String queryBody)
  {
    // Every query body gives the same shared query object, so "mockhost:" and "mockhost:anything"
    // are treated alike.
    return QUERY;
  }

  /**
   * Resolve to the mock host object.  We just completely ignore
   * the result of parse.
   */
  @Override
  public OrdTarget resolve(OrdTarget base,
                           OrdQuery newQuery)
    throws SyntaxException, UnresolvedException
  {
    // The result wraps the shared BMockHost instance and keeps the given base, whatever the query.
    return new OrdTarget(base, BMockHost.INSTANCE);
  }

  public static final MockHostQuery QUERY = new MockHostQuery();

  // query object which ignores query body so
  // everything resolves to mock host object
  public static class MockHostQuery
    implements OrdQuery
  {
    /**
     * A host query with an empty body, so it prints back as "mockhost:".
     */
    public String getScheme() { return "mockhost"; }
    public String getBody()   { return ""; }
    public boolean isHost()   { return true; }
    public boolean isSession() { return false; }
    /**
     * Being a host query, it drops every query before it in the list so the ord starts at the mock
     * host.
     */
    public void normalize(OrdQueryList parent, int index) { parent.trim(index); }
  }

  /**
   * Ready-made ord that resolves to the mock host through this scheme.
   */
  public static final BOrd ORD = BOrd.make("mockhost:");

}
