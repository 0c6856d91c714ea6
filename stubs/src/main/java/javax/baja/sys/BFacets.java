package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class BFacets
{
  public static BFacets make(String name, Object value)
  {
    BFacets facets = new BFacets();
    facets.values.put(name, value);
    return facets;
  }

  public static BFacets make(BFacets a, BFacets b)
  {
    BFacets facets = new BFacets();
    facets.values.putAll(a.values);
    facets.values.putAll(b.values);
    return facets;
  }

  public Object get(String name) { return values.get(name); }

  @Override
  public String toString() { return values.toString(); }

  private final Map<String, Object> values = new LinkedHashMap<>();
}
