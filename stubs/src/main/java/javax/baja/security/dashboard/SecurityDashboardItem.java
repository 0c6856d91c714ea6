package javax.baja.security.dashboard;

import java.util.Objects;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public final class SecurityDashboardItem
{
  SecurityDashboardItem(BSecurityItemStatus status, LexiconFormatInfo summary, LexiconFormatInfo description)
  {
    this.status = status;
    this.summary = summary;
    this.description = description;
  }

  public BSecurityItemStatus getStatus() { return status; }
  public LexiconFormatInfo getSummary() { return summary; }
  public LexiconFormatInfo getDescription() { return description; }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof SecurityDashboardItem)) return false;
    SecurityDashboardItem other = (SecurityDashboardItem)o;
    return status == other.status && summary.equals(other.summary) && Objects.equals(description, other.description);
  }

  @Override
  public int hashCode() { return Objects.hash(status, summary, description); }

  @Override
  public String toString() { return status + " " + summary + " " + description; }

  private final BSecurityItemStatus status;
  private final LexiconFormatInfo summary;
  private final LexiconFormatInfo description;
}
