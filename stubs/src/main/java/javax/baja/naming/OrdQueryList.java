package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class OrdQueryList
{
  public void add(OrdQuery query) { queries.add(query); }

  public OrdQuery get(int index) { return queries.get(index); }

  public int size() { return queries.size(); }

  /** Drops every query before index. */
  public void trim(int index) { queries.subList(0, index).clear(); }

  private final List<OrdQuery> queries = new ArrayList<>();
}
