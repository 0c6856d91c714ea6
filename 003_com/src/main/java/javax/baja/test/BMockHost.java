package javax.baja.test;

import javax.baja.naming.BHost;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The mock host that the "mockhost:" ord resolves to; there is only INSTANCE.
 */
public class BMockHost
  extends BHost
{
  private BMockHost()
  {
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final BMockHost INSTANCE = new BMockHost();

  public static final Type TYPE = Sys.loadType(BMockHost.class);
}
