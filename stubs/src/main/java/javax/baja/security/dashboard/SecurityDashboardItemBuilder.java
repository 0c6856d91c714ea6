package javax.baja.security.dashboard;

/** Stand-in for the building-automation framework (a host program that cannot be had here): only what 003_com calls. */
public class SecurityDashboardItemBuilder
{
  /** Keys resolve from the provider's lexicon module (its package) unless another is named. */
  public SecurityDashboardItemBuilder(BISecurityDashboardItemProvider provider)
  {
    this.defaultModule = provider.getClass().getPackageName();
  }

  public ItemBuild make(BSecurityItemStatus status) { return new ItemBuild(status); }

  public class ItemBuild
  {
    private ItemBuild(BSecurityItemStatus status) { this.status = status; }

    public ItemBuild fromLexiconModule(String module) { this.module = module; return this; }

    public ItemBuild withSummary(String key, Object... args) { return withSummary(new LexiconFormatInfo(module, key, args)); }

    public ItemBuild withSummary(LexiconFormatInfo summary) { this.summary = summary; return this; }

    public SecurityDashboardItem withDescription(String key, Object... args)
    {
      return withDescription(new LexiconFormatInfo(module, key, args));
    }

    public SecurityDashboardItem withDescription(LexiconFormatInfo description)
    {
      return new SecurityDashboardItem(status, summary, description);
    }

    private final BSecurityItemStatus status;
    private String module = defaultModule;
    private LexiconFormatInfo summary;
  }

  private final String defaultModule;
}
