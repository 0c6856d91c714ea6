/*
 * Checks each send overload of the default sender: one identity, a list of identities, and an
 * identity with name and subject all return true, while an empty identity with name and subject
 * returns false.
 */
package com.melnelor.bdf.base.common.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DefaultLogMessageSenderTest {

	@Test
	public void sendsByLoggingAndRefusesAnEmptyIdentityWithSubject() {
		LogMessageSender sender = new DefaultLogMessageSender();
		assertTrue(sender.send("ann", "hello"));
		assertTrue(sender.send(Arrays.asList("ann", "bob"), "hello"));
		assertTrue(sender.send("ann", "Ann", "greeting", "hello"));
		assertFalse(sender.send("", "Ann", "greeting", "hello"));
	}
}
