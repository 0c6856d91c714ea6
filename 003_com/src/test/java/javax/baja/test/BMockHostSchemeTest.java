/*
 * Checks that the mock host scheme parses any body, empty included, to one shared query, that
 * resolving it yields the single BMockHost while keeping the base target, and that its ord prints
 * as "mockhost:".
 */
package javax.baja.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.baja.naming.OrdQueryList;
import javax.baja.naming.OrdTarget;

import org.junit.Test;

public class BMockHostSchemeTest {

	@Test
	public void anyBodyParsesToTheOneQueryThatResolvesToTheMockHost() {
		assertSame(BMockHostScheme.QUERY, BMockHostScheme.INSTANCE.parse(""));
		assertSame(BMockHostScheme.QUERY, BMockHostScheme.INSTANCE.parse("anything"));
		OrdTarget base = new OrdTarget(null, null);
		OrdTarget target = BMockHostScheme.INSTANCE.resolve(base, BMockHostScheme.QUERY);
		assertSame(BMockHost.INSTANCE, target.get());
		assertSame(base, target.getBase());
		assertEquals("mockhost:", BMockHostScheme.ORD.toString());

		OrdQueryList list = new OrdQueryList();
		list.add(BMockHostScheme.INSTANCE.parse("a"));
		list.add(BMockHostScheme.QUERY);
		// Both entries are the same QUERY; normalizing at index 1 leaves a list of one.
		BMockHostScheme.QUERY.normalize(list, 1);
		assertEquals(1, list.size());
	}
}
