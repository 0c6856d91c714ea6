package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection.ProxyInfo;
import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection.SshProxyInfo;

import java.io.StringWriter;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.xml.namespace.QName;
import javax.xml.stream.Location;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static be.zalbera.ilabt.jfed.call_log_output.SerializableApiCallDetailsConstants.*;

/**
 * Reads {@link SerializableApiCallDetails} from serialized format.
 */
public class SerializableApiCallDetailsReader {
	private final static Logger LOG = LoggerFactory.getLogger(SerializableApiCallDetailsReader.class);

	/**
	 * Parses one call element into a SerializableApiCallDetails. The caller passes the start tag
	 * of the call element. Events are consumed up to and including the matching end tag, so the
	 * reader is left just after this call. Fields whose element is absent stay null. If an element
	 * repeats, the last value wins.
	 */
	public static SerializableApiCallDetails readCall(XMLEventReader eventReader, XMLEvent e) throws XMLStreamException, ApiCallDetailsParseException {
		// Precondition: e is the start tag of the call element. Only checked when assertions are
		// enabled.
		assert e.isStartElement() && e.asStartElement().getName().equals(Q_CALL);

		// Stays -1 when the id attribute is missing. A non-numeric id throws
		// NumberFormatException, not a parse exception.
		int id = -1;
		if (e.asStartElement().getAttributeByName(Q_CALL_ID)!=null)
			id = Integer.parseInt(e.asStartElement().getAttributeByName(Q_CALL_ID).getValue());

		String authorityName = null;
		String authorityUrn = null;
		String baseServerUrl = null;
		String callServerUrl = null;
		ProxyInfo proxyInfo = null;
		String connectionUserUrn = null;
		String connectionBasicHttpAuthenticationUsername = null;
		String connectionId = null;
		String connectionUserCertificates = null;
		String connectionAuthenticationMethod = null;
		String connectionProtocol = null;
		String connectionType = null;
		String httpRequestStatusLine = null;
		String httpRequestHeaders = null;
		String httpRequest = null;
		String httpResponseStatusLine = null;
		String httpResponseHeaders = null;
		String httpResponse = null;
		String apiName = null;
		String javaMethodName = null;
		String geniMethodName = null;
		String methodParameters = null;
		String xmlRpcRequestJsonString = null;
		String xmlRpcResponseJsonString = null;
		String xmlRpcGeniResponseValue = null;
		String xmlRpcGeniResponseOutput = null;
		String xmlRpcGeniResponseCode = null;
		Integer geniResponseCode = null;
		String geniResponseCodeDescription = null;
		Boolean geniResponseCodeIsSuccess = null;
		String geniResponseOutput = null;
		String rawValue = null;
		Date startTime = null;
		Date stopTime = null;
		String protogeniSpewLogUrl = null;
		String exceptionString = null;

		// Leaf elements are read by taking the whole text after their start tag. Their own end tag
		// then comes back through this loop, where it is ignored as an end element with a
		// different name.
		while (eventReader.hasNext()) {
			e = eventReader.nextEvent();
			if (e.isStartElement()) {
				if (e.asStartElement().getName().equals(Q_AUTHORITY_NAME) ||
						e.asStartElement().getName().equals(Q_AUTHORITY_NAME_ALT)) {
					// The text right after the start tag is read whole. If there is no text, the
					// element is empty, and the event read is the element's end tag, which is
					// consumed here.
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						authorityName = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_AUTHORITY_URN)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						authorityUrn = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_BASE_SERVER_URL)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						baseServerUrl = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_CALL_SERVER_URL)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						callServerUrl = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_CONNECTION_USER_URN)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						connectionUserUrn = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_CONNECTION_HTTP_BASIC_AUTHENTICATION_USERNAME)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						connectionBasicHttpAuthenticationUsername = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_CONNECTION_CONFIG_TYPE)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						connectionType = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_CONNECTION_CONFIG_AUTH_METHOD)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						connectionAuthenticationMethod = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_CONNECTION_CONFIG_PROTOCOL)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						connectionProtocol = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_PROXY_INFO)) {
					// Consumes everything through the proxy end tag, so the loop resumes after the
					// nested element.
					proxyInfo = readProxyInfo(eventReader, e);
				} else if (e.asStartElement().getName().equals(Q_CONNECTION_ID)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						connectionId = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_CONNECTION_USER_CERTS)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						connectionUserCertificates = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_HTTP_REQUEST_LINE)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						httpRequestStatusLine = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_HTTP_REQUEST_HEADERS)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						httpRequestHeaders = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_HTTP_REQUEST)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						httpRequest = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_HTTP_STATUS_LINE)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						httpResponseStatusLine = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_HTTP_RESPONSE_HEADERS)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						httpResponseHeaders = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_HTTP_REPLY)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						httpResponse = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_API_NAME)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						apiName = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_JAVA_METHOD_NAME)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						javaMethodName = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_METHOD_NAME)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						geniMethodName = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_METHOD_PARAMETERS)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						methodParameters = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_XMLRPC_REQUEST)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						xmlRpcRequestJsonString = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_XMLRPC_REPLY)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						xmlRpcResponseJsonString = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_VALUE)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						xmlRpcGeniResponseValue = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_OUTPUT)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						xmlRpcGeniResponseOutput = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_CODE)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						xmlRpcGeniResponseCode = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_RESPONSE_CODE)) {
					// Unlike the text fields, this value is parsed. Text that is not a plain
					// integer (surrounding whitespace included) throws NumberFormatException.
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						geniResponseCode = Integer.parseInt(e.asCharacters().getData());
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_RESPONSE_CODE_DESCRIPTION)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						geniResponseCodeDescription = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_CODE_IS_SUCCESS)) {
					// Any text other than "true", in any letter case, yields false, not null. An
					// empty element leaves the field null.
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						geniResponseCodeIsSuccess = Boolean.parseBoolean(e.asCharacters().getData());
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_GENI_RESPONSE_OUTPUT)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						geniResponseOutput = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_RAW_RESPONSE)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						rawValue = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_START_TIME)) {
					// An empty element, as written for an unset time, leaves the time null.
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					startTime = e.isCharacters() ? getDateFromString(e.asCharacters().getData()) : null;
				} else if (e.asStartElement().getName().equals(Q_END_TIME) ||
						e.asStartElement().getName().equals(Q_END_TIME_ALT)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					stopTime = e.isCharacters() ? getDateFromString(e.asCharacters().getData()) : null;
				} else if (e.asStartElement().getName().equals(Q_PROTOGENI_SPEW_LOG_URL)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						protogeniSpewLogUrl = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_EXCEPTION)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						exceptionString = e.asCharacters().getData(); // might add empty String. That's fine.
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else {
					logUnexpectedElement(Q_CALL, e);
				}
			} else if (e.isEndElement()) {
				// Only the call's own end tag finishes parsing. End tags of leaf and unknown
				// children must not, which is why the name is compared.
				if (e.asEndElement().getName().equals(Q_CALL)) {
					return new SerializableApiCallDetails(
							id, authorityName, authorityUrn,
							baseServerUrl, callServerUrl, proxyInfo,
							connectionUserUrn, connectionBasicHttpAuthenticationUsername, connectionId, connectionUserCertificates,
							connectionAuthenticationMethod, connectionProtocol, connectionType,
							httpRequestStatusLine, httpRequestHeaders, httpRequest, httpResponseStatusLine,
							httpResponseHeaders, httpResponse, apiName, javaMethodName,
							geniMethodName, methodParameters, xmlRpcRequestJsonString, xmlRpcResponseJsonString,
							xmlRpcGeniResponseValue, xmlRpcGeniResponseOutput, xmlRpcGeniResponseCode,
							geniResponseCode, geniResponseCodeDescription, geniResponseCodeIsSuccess, geniResponseOutput,
							rawValue, startTime, stopTime, protogeniSpewLogUrl, exceptionString);
				} else {
					logUnexpectedElement(Q_CALL, e);
				}
			} else {
				logUnexpectedElement(Q_CALL, e);
			}
		}
		// Reached only when the stream ends before the call's end tag. The location reported is
		// that of the last event read.
		throw createUnexpectedEndException(Q_CALL, e.getLocation());
	}

	/**
	 * Parses the proxy element whose start tag e the caller has already consumed, up to and
	 * including its end tag. Missing children leave these defaults: hostname null, port -1,
	 * username and host key empty strings. The result is always an SshProxyInfo.
	 */
	public static ProxyInfo readProxyInfo(XMLEventReader eventReader, XMLEvent e) throws XMLStreamException, ApiCallDetailsParseException {
		String hostname = null;
		int port = -1;
		String username = "";
		String hostkey = "";

		while (eventReader.hasNext()) {
			e = eventReader.nextEvent();
			if (e.isStartElement()) {
				if (e.asStartElement().getName().equals(Q_HOSTNAME)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						hostname = e.asCharacters().getData();
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_PORT)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						// Non-numeric port text throws NumberFormatException.
						port = Integer.parseInt(e.asCharacters().getData());
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_USERNAME)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						username = e.asCharacters().getData();
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else if (e.asStartElement().getName().equals(Q_HOST_KEY)) {
					assert eventReader.hasNext();
					e = nextTextEvent(eventReader);
					if (e.isCharacters()) {
						hostkey = e.asCharacters().getData();
					} else {
						// nothing to do.
						assert e.isEndElement(); // should be end tag of Attribute
					}
				} else {
					logUnexpectedElement(Q_PROXY_INFO, e);
				}
			} else if (e.isEndElement()) {
				if (e.asEndElement().getName().equals(Q_PROXY_INFO)) {
					// A proxy element with no children still yields an SshProxyInfo built from the
					// defaults.
					return new SshProxyInfo(hostname, port, username, null, hostkey, false);
				} else {
					logUnexpectedElement(Q_PROXY_INFO, e);
				}
			} else {
				logUnexpectedElement(Q_PROXY_INFO, e);
			}
		}
		throw createUnexpectedEndException(Q_PROXY_INFO, e.getLocation());
	}

	/**
	 * Returns the next event; text split over several character events (by entities, CDATA or
	 * length) comes back whole as one characters event.
	 */
	static XMLEvent nextTextEvent(XMLEventReader eventReader) throws XMLStreamException {
		XMLEvent e = eventReader.nextEvent();
		if (!e.isCharacters() || !eventReader.hasNext() || !eventReader.peek().isCharacters())
			return e;
		StringBuilder text = new StringBuilder(e.asCharacters().getData());
		while (eventReader.hasNext() && eventReader.peek().isCharacters())
			text.append(eventReader.nextEvent().asCharacters().getData());
		return XMLEventFactory.newInstance().createCharacters(text.toString());
	}

	/**
	 * ISO_OFFSET_DATE_TIME requires an offset in the text, as in "T10:15:30+01:00" after the date.
	 * Text without an offset fails to parse.
	 */
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ISO_OFFSET_DATE_TIME
			.withZone(ZoneId.systemDefault());

	/**
	 * Throws DateTimeParseException for text that does not match the formatter, so a malformed
	 * time aborts the whole call read.
	 */
	private static Date getDateFromString(String input) {
		ZonedDateTime dateTime = ZonedDateTime.from(DATE_TIME_FORMATTER.parse(input));
		return Date.from(dateTime.toInstant());
	}

	/**
	 * Parse failure that keeps the stream location where it was detected, for reporting.
	 */
	public static class ApiCallDetailsParseException extends Exception {
		private final Location location;

		public ApiCallDetailsParseException(Location location) {
			this.location = location;
		}

		public ApiCallDetailsParseException(Throwable cause, Location location) {
			super(cause);
			this.location = location;
		}

		public ApiCallDetailsParseException(String message, Location location) {
			super(message);
			this.location = location;
		}

		public ApiCallDetailsParseException(String message, Throwable cause, Location location) {
			super(message, cause);
			this.location = location;
		}

		public ApiCallDetailsParseException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, Location location) {
			super(message, cause, enableSuppression, writableStackTrace);
			this.location = location;
		}
	}

	/**
	 * Builds, but does not throw, the exception for a stream that ends before the named element is
	 * closed.
	 */
	private static ApiCallDetailsParseException createUnexpectedEndException(QName name, Location location) {
		return new ApiCallDetailsParseException("Expected to encounter end-tag of "
				+ name.getLocalPart()
				+ ", but never found it before end of stream.", location);
	}

	/**
	 * Warns about an event the readers did not expect, naming the parent element and the stream
	 * location. It never throws, so parsing continues.
	 */
	private static void logUnexpectedElement(QName parent, XMLEvent event) {
		// Whitespace between tags is normal formatting, so it would otherwise produce a warning
		// for almost every element.
		if (event.isCharacters() && event.asCharacters().getData().trim().isEmpty())
			return; // whitespace is not reported.
		// Every reader loop sends end tags of children here. Only the parent's own end tag is
		// acted on there, so the others are dropped silently.
		if (event.isEndElement()) // since these are handled in each main reader loop.
			return;
		StringWriter stringWriter = new StringWriter();
		try {
			// The event is written back as XML text so the warning shows its content. If writing
			// fails, the stack trace is printed and the warning still goes out with whatever was
			// written.
			event.writeAsEncodedUnicode(stringWriter);
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		String eventContents = stringWriter.toString().trim();
		LOG.warn("Encountered unexpected event {} ({}) while parsing {}@{}",
				event, eventContents, parent.getLocalPart(), event.getLocation());
	}
}
