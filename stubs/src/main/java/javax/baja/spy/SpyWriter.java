package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class SpyWriter extends PrintWriter
{
  public SpyWriter(Writer out) { super(out); }

  public void a(String href, String text) { print("<a href='" + href + "'>" + text + "</a>"); }

  public void startProps() { print("<table>"); }

  public void endProps() { print("</table>"); }
}
