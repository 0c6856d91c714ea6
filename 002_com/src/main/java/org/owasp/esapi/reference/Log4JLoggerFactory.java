/*
 * Supplies log4j with a Log4JLogger for each logger name it requests from this factory.
 */
package org.owasp.esapi.reference;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

public class Log4JLoggerFactory implements LoggerFactory {
	 @Override
	 public Logger makeNewLoggerInstance(String name) {
	        return new Log4JLogger(name);
	    }
}
