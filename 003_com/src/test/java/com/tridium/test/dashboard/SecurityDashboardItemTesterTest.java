/*
 * Exercises the fluent tester for security dashboard items against a stub provider whose list the
 * test fills after the tester is built. Each check either returns normally or throws
 * AssertionError, and the status, lexicon, summary and description steps narrow what counts as a
 * match. The second test shows how items sharing one summary affect shouldContain.
 */
package com.tridium.test.dashboard;

import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import javax.baja.security.dashboard.BISecurityDashboardItemProvider;
import javax.baja.security.dashboard.BSecurityItemStatus;
import javax.baja.security.dashboard.SecurityDashboardItem;
import javax.baja.security.dashboard.SecurityDashboardItemBuilder;
import javax.baja.sys.Context;

import org.junit.Test;

public class SecurityDashboardItemTesterTest {

	/**
	 * Returns its own live list on each call, so items added later are seen by a tester made
	 * earlier; the builder is tied to this provider.
	 */
	static class Provider implements BISecurityDashboardItemProvider {
		final List<SecurityDashboardItem> items = new ArrayList<>();
		final SecurityDashboardItemBuilder builder = new SecurityDashboardItemBuilder(this);

		@Override
		public List<SecurityDashboardItem> getSecurityDashboardItems(Context cx) {
			return items;
		}
	}

	@Test
	public void fluentChecksPassAndFailOverTheProvidersItems() {
		Provider provider = new Provider();
		SecurityDashboardItemTester tester = new SecurityDashboardItemTester(provider);
		// Passes only because nothing has been added yet; the same call fails at the end once two
		// items exist.
		tester.shouldBeEmpty();

		// The description takes a lexicon key followed by its arguments; 443 must match exactly,
		// as the check with 80 below shows.
		SecurityDashboardItem alert = provider.builder.make(BSecurityItemStatus.securityStatusAlert)
				.withSummary("tls.off").withDescription("tls.off.description", 443);
		provider.items.add(alert);
		// This item's keys come from the web lexicon module, so the check on it names that module
		// as well.
		provider.items.add(provider.builder.make(BSecurityItemStatus.securityStatusOK)
				.fromLexiconModule("web").withSummary("https.on").withDescription("https.on.description"));

		tester.shouldContainAlert().withSummary("tls.off").withDescription("tls.off.description", 443);
		tester.shouldContainOk().fromLexicon("web").withSummary("https.on").withDescription("https.on.description");
		tester.shouldContain(alert);
		// Filtering on "TLS" leaves just the alert, which shouldEqual requires; the filter on "s"
		// below does not, and fails.
		tester.filteredOn("TLS").shouldEqual(alert);
		tester.shouldNotContain("telnet.on");

		// The alert's status is alert, not warning, so asking for a warning with the same summary
		// and description fails.
		assertThrows(AssertionError.class, () -> tester.shouldContainWarning().withSummary("tls.off").withDescription("tls.off.description", 443));
		assertThrows(AssertionError.class, () -> tester.shouldContainAlert().withSummary("tls.off").withDescription("tls.off.description", 80));
		assertThrows(AssertionError.class, () -> tester.shouldNotContain("tls.off"));
		assertThrows(AssertionError.class, tester::shouldBeEmpty);
		assertThrows(AssertionError.class, () -> tester.filteredOn("s").shouldEqual(alert));
	}

	@Test
	public void aSecondItemWithTheSameSummaryAfterAMatchFails() {
		Provider provider = new Provider();
		SecurityDashboardItem first = provider.builder.make(BSecurityItemStatus.securityStatusInfo).withSummary("a").withDescription("d1");
		// An item with the same summary "a" placed before first does not stop shouldContain(first)
		// from passing.
		provider.items.add(provider.builder.make(BSecurityItemStatus.securityStatusInfo).withSummary("a").withDescription("d0"));
		provider.items.add(first);
		SecurityDashboardItemTester tester = new SecurityDashboardItemTester(provider);
		tester.shouldContain(first);

		// Another item with summary "a" after the matching one makes the same check fail.
		provider.items.add(provider.builder.make(BSecurityItemStatus.securityStatusInfo).withSummary("a").withDescription("d2"));
		assertThrows(AssertionError.class, () -> tester.shouldContain(first));
	}
}
