package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.security.BPermissions;
import javax.baja.spy.SpyWriter;
import javax.baja.util.BIRestrictedComponent;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public abstract class BComponent extends BComplex
{
  protected static Property newProperty(int flags, Object defaultValue, BFacets facets)
  {
    return new Property(defaultValue);
  }

  protected static Action newAction(int flags, BFacets facets)
  {
    return new Action();
  }

  /** Invokes an action: calls the component's do&lt;Name&gt;(Context) method. */
  public Object invoke(Action action, Object argument, Context cx)
  {
    String name = action.getName();
    try
    {
      return getClass().getMethod("do" + Character.toUpperCase(name.charAt(0)) + name.substring(1), Context.class)
        .invoke(this, cx);
    }
    catch (InvocationTargetException e)
    {
      throw new RuntimeException(e.getCause());
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("no action method for " + name, e);
    }
  }

  /** Adds a child; it runs when this component runs. */
  public void add(String name, BComponent child) throws Exception
  {
    if (child instanceof BIRestrictedComponent)
    {
      ((BIRestrictedComponent)child).checkParentForRestrictedComponent(this, (Context)null);
    }
    children.put(name, child);
    child.parent = this;
    if (running)
    {
      child.start();
    }
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<T> list = new ArrayList<>();
    for (BComponent child : children.values())
    {
      if (cls.isInstance(child))
      {
        list.add((T)child);
      }
    }
    return list.toArray((T[])Array.newInstance(cls, list.size()));
  }

  public boolean isRunning() { return running; }

  /** The host starts a component: it and its children run, and a service is told it started. */
  public void start() throws Exception
  {
    running = true;
    for (BComponent child : children.values())
    {
      child.start();
    }
    if (this instanceof BIService)
    {
      ((BIService)this).serviceStarted();
    }
  }

  public void stop() throws Exception
  {
    if (this instanceof BIService)
    {
      ((BIService)this).serviceStopped();
    }
    for (BComponent child : children.values())
    {
      child.stop();
    }
    running = false;
  }

  public BPermissions getPermissions(Context cx) { return BPermissions.all; }

  public BIcon getIcon() { return BIcon.std("object.png"); }

  public void spy(SpyWriter out) throws Exception
  {
    out.println("<p>" + getType() + "</p>");
  }

  private final Map<String, BComponent> children = new LinkedHashMap<>();
  private boolean running;
}
