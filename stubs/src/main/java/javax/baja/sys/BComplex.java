package javax.baja.sys;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public abstract class BComplex extends BObject
{
  public BComplex getParent() { return parent; }

  public Object get(Property property)
  {
    return values.containsKey(property) ? values.get(property) : property.getDefaultValue();
  }

  /** Sets the value and tells the component through changed(). */
  public void set(Property property, Object value, Context cx)
  {
    values.put(property, value);
    changed(property, cx);
  }

  public String getString(Property property) { return (String)get(property); }
  public void setString(Property property, String value, Context cx) { set(property, value, cx); }
  public double getDouble(Property property) { return ((Number)get(property)).doubleValue(); }
  public void setDouble(Property property, double value, Context cx) { set(property, value, cx); }
  public long getLong(Property property) { return ((Number)get(property)).longValue(); }
  public void setLong(Property property, long value, Context cx) { set(property, value, cx); }

  public void changed(Property property, Context cx) { }

  BComplex parent;
  private final Map<Property, Object> values = new HashMap<>();
}
