/*
 * Declares a Baja interface type with no methods, registered through Sys.loadType.
 */
package javax.baja.test;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BISystemTest
  extends BInterface
{
  static Type TYPE = Sys.loadType(BISystemTest.class);
}
