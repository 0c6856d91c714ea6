package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class Sys
{
  /**
   * Makes the type of a class and names its slots after the static Property and Action fields
   * that declare them.
   */
  public static Type loadType(Class<?> cls)
  {
    for (Field field : cls.getDeclaredFields())
    {
      if (Modifier.isStatic(field.getModifiers()) && Slot.class.isAssignableFrom(field.getType()))
      {
        try
        {
          field.setAccessible(true);
          ((Slot)field.get(null)).name = field.getName();
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
      }
    }
    return new Type(cls);
  }
}
