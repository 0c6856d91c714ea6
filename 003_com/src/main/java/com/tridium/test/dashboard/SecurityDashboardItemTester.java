/*
 * Provides fluent TestNG assertions over the security dashboard items that a provider returns for
 * the stored context. The shouldContain methods and filteredOn return inner helpers that share the
 * outer provider, builder and context. Each assertion fetches the items from the provider again
 * through getItems, so it sees the provider's current output. For a TestForItemPresent chain,
 * withDescription must come last, because it builds the expected item and runs the check.
 */
package com.tridium.test.dashboard;

import java.util.List;
import java.util.regex.Pattern;

import javax.baja.security.dashboard.BISecurityDashboardItemProvider;
import javax.baja.security.dashboard.BSecurityItemStatus;
import javax.baja.security.dashboard.LexiconFormatInfo;
import javax.baja.security.dashboard.SecurityDashboardItem;
import javax.baja.security.dashboard.SecurityDashboardItemBuilder;
import javax.baja.sys.Context;

import org.testng.Assert;

public class SecurityDashboardItemTester
{
  private final BISecurityDashboardItemProvider provider;
  private final SecurityDashboardItemBuilder itemBuilder;
  private final Context context;

  public SecurityDashboardItemTester(BISecurityDashboardItemProvider provider)
  {
    // The provider is queried with a null context.
    this(provider, null);
  }

  public SecurityDashboardItemTester(BISecurityDashboardItemProvider provider, Context context)
  {
    this.provider = provider;
    this.context = context;
    this.itemBuilder = new SecurityDashboardItemBuilder(provider);
  }

  public TestForItemPresent shouldContainAlert()
  {
    return new TestForItemPresent(BSecurityItemStatus.securityStatusAlert);
  }

  public TestForItemPresent shouldContainInfo()
  {
    return new TestForItemPresent(BSecurityItemStatus.securityStatusInfo);
  }

  public TestForItemPresent shouldContainOk()
  {
    return new TestForItemPresent(BSecurityItemStatus.securityStatusOK);
  }

  public TestForItemPresent shouldContainWarning()
  {
    return new TestForItemPresent(BSecurityItemStatus.securityStatusWarning);
  }

  public void shouldContain(SecurityDashboardItem item)
  {
    // The chain runs the assertion because withDescription is its final step.
    new TestForItemPresent(item.getStatus())
      .withSummary(item.getSummary())
      .withDescription(item.getDescription());
  }

  public TestForItemsMatching filteredOn(String regex)
  {
    return new TestForItemsMatching(regex);
  }

  public void shouldNotContain(String summaryKey)
  {
    List<SecurityDashboardItem> items = getItems();
    for (SecurityDashboardItem item : items)
    {
      // Only the summary key is compared, so an item with that key fails the check whatever its
      // arguments.
      if (item.getSummary().getKey().equals(summaryKey))
      {
        Assert.fail("results should not have contained an item with key " + summaryKey);
      }
    }
  }

  public void shouldBeEmpty()
  {
    List<SecurityDashboardItem> items = getItems();
    Assert.assertTrue(items.isEmpty(), "results should be empty");
  }

  public class TestForItemPresent
  {
    private final SecurityDashboardItemBuilder.ItemBuild itemBuild;

    private TestForItemPresent(BSecurityItemStatus status)
    {
      // Setters on the builder chain change this one build, so the order of fromLexicon and
      // withSummary calls stays the caller's choice.
      this.itemBuild = itemBuilder.make(status);
    }

    public TestForItemPresent fromLexicon(String lex)
    {
      itemBuild.fromLexiconModule(lex);
      return this;
    }

    public TestForItemPresent withSummary(String summaryKey, Object... args)
    {
      itemBuild.withSummary(summaryKey, args);
      return this;
    }

    public TestForItemPresent withSummary(LexiconFormatInfo summary)
    {
      itemBuild.withSummary(summary);
      return this;
    }

    /**
     * Returns void because it ends the chain: it builds the item and asserts at once.
     */
    public void withDescription(String descriptionKey, Object... args)
    {
      shouldContain(itemBuild.withDescription(descriptionKey, args));
    }

    public void withDescription(LexiconFormatInfo description)
    {
      shouldContain(itemBuild.withDescription(description));
    }

    private void shouldContain(SecurityDashboardItem expectedItem)
    {
      List<SecurityDashboardItem> items = getItems();
      boolean matches = false;
      boolean duplicateSummary = false;
      for (SecurityDashboardItem item : items)
      {
        if (item.getSummary().equals(expectedItem.getSummary()))
        {
          // An item with an equal summary sets the flag to whether an exact match came earlier.
          // For items [exact, sameSummary] the flag becomes true and the check fails. For
          // [sameSummary, exact] it stays false, because it is set before this item is tested for
          // a full match.
          duplicateSummary = matches;
        }
        if (item.equals(expectedItem))
        {
          matches = true;
        }
      }
      if (!matches || duplicateSummary)
      {
        Assert.fail("results should have contained exactly one item matching " + expectedItem +
             "\nBut they were: " + items);
      }
    }
  }

  public class TestForItemsMatching
  {
    private final Pattern pattern;

    public TestForItemsMatching(String regex)
    {
      // find() matches anywhere in the summary key. For example, the regex "tls" keeps an item
      // keyed "useTLSCert".
      this.pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    public void shouldEqual(SecurityDashboardItem... expectedItems)
    {
      SecurityDashboardItem[] items = getItems().stream()
        .filter(item -> pattern.matcher(item.getSummary().getKey()).find())
        .toArray(SecurityDashboardItem[]::new);

      // The array comparison needs the same length, order and element equality, and the order
      // follows the provider's list after filtering.
      Assert.assertEquals(items, expectedItems, "Items did not match exactly");
    }

  }

  private List<SecurityDashboardItem> getItems()
  {
    return provider.getSecurityDashboardItems(context);
  }
}
