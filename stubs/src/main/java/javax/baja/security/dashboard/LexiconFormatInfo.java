package javax.baja.security.dashboard;

import java.util.Arrays;
import java.util.Objects;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class LexiconFormatInfo
{
  public LexiconFormatInfo(String module, String key, Object... args)
  {
    this.module = module;
    this.key = key;
    this.args = args == null ? new Object[0] : args;
  }

  public String getKey() { return key; }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof LexiconFormatInfo)) return false;
    LexiconFormatInfo other = (LexiconFormatInfo)o;
    return module.equals(other.module) && key.equals(other.key) && Arrays.equals(args, other.args);
  }

  @Override
  public int hashCode() { return Objects.hash(module, key, Arrays.hashCode(args)); }

  @Override
  public String toString() { return module + ":" + key + Arrays.toString(args); }

  private final String module;
  private final String key;
  private final Object[] args;
}
