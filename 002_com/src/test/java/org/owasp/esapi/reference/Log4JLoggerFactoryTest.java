/*
 * Checks that log4j's Logger.getLogger, given a Log4JLoggerFactory, returns a Log4JLogger, and
 * that a warning written to a StringWriter appender ends with the logger name after a /bdf/ prefix
 * in brackets, then the message.
 */
package org.owasp.esapi.reference;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class Log4JLoggerFactoryTest {

	@Test
	public void log4jMakesEsapiLoggersThatLog() {
		Logger logger = Logger.getLogger("esapi.test", new Log4JLoggerFactory());
		assertTrue(logger instanceof Log4JLogger);
		StringWriter out = new StringWriter();
		logger.addAppender(new WriterAppender(new SimpleLayout(), out));
		logger.warn("hello");
		assertTrue(out.toString().trim().endsWith("/bdf/esapi.test] hello"));
	}
}
