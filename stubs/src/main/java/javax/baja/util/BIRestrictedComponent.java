package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public interface BIRestrictedComponent
{
  /** Throws when the component may not be placed under the parent. */
  void checkParentForRestrictedComponent(BComponent parent, Context cx);

  /** A restricted component may be added only once to a parent of its kind. */
  static void checkParentForRestrictedComponent(BComponent parent, BComponent child)
  {
    if (parent != null && parent.getChildren(child.getClass()).length > 0)
    {
      throw new IllegalArgumentException("only one " + child.getType() + " is allowed under one parent");
    }
  }
}
