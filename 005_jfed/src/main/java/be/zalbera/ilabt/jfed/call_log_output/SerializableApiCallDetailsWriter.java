/*
 * Turns one recorded API call into StAX events that form a single call element: an id attribute,
 * then one child element per recorded property, always in the same order. The one static method
 * keeps no state. It builds every event with the caller's XMLEventFactory and writes it to the
 * caller's XMLEventWriter, so the caller must already have a writer open at a point where a call
 * element may start, and must write whatever surrounds it. Properties are handled in three ways:
 * written unconditionally, left out entirely when null, or written as an element that is empty
 * when the value is null. Proxy details nest inside their own element, and two more fields are
 * added only for the SSH proxy subtype. An XMLStreamException from the writer is not caught, so a
 * failure partway can leave the call element unclosed.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLStreamException;

/**
 * Holds no fields and no instances, so its single method can be called from anywhere that already
 * has a writer and a factory, including several writers at once.
 */
public class SerializableApiCallDetailsWriter {
    /**
     * Writes every property with the same three-event pattern: start element, characters, end
     * element, all named by SerializableApiCallDetailsConstants. A reader has to expect children
     * in exactly this order and handle both absent and empty elements. A new property must be
     * added here at the position its reader expects.
     */
    public static void writeApiCallDetails(SerializableApiCallDetails apiCallDetails, XMLEventWriter xtw, XMLEventFactory eventFactory) throws XMLStreamException {
        // The start element has no explicit attributes or namespaces (both nulls), so the id
        // attribute must be added straight after it, before any child event.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CALL, null, null));
        // The id is written as decimal text, so an id of 42 becomes "42".
        xtw.add(eventFactory.createAttribute(SerializableApiCallDetailsConstants.Q_CALL_ID, Integer.toString(apiCallDetails.getId())));

        // Authority name and URN have no null check and are emitted on every call, unlike the
        // optional elements further down.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_AUTHORITY_NAME, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getAuthorityName()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_AUTHORITY_NAME, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_AUTHORITY_URN, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getAuthorityUrn()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_AUTHORITY_URN, null));

        // Absence of this element, rather than an empty element, is how a missing base server URL
        // shows up in the output.
        if (apiCallDetails.getBaseServerUrl() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_BASE_SERVER_URL, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getBaseServerUrl()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_BASE_SERVER_URL, null));
        }

        // Follows the same omit-when-null rule as the base server URL.
        if (apiCallDetails.getCallServerUrl() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CALL_SERVER_URL, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getCallServerUrl()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CALL_SERVER_URL, null));
        }

        // The getter is called again on the next line. The local variable lets the subtype test
        // and cast below work on one reference.
        if (apiCallDetails.getProxyInfo() != null) {
            JFedConnection.ProxyInfo proxyInfo = apiCallDetails.getProxyInfo();

            // Hostname and port nest inside this element instead of sitting directly under the
            // call element.
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_PROXY_INFO, null, null));
            {
                xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HOSTNAME, null, null));
                xtw.add(eventFactory.createCharacters(proxyInfo.getHostname()));
                xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HOSTNAME, null));

                xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_PORT, null, null));
                // The port is converted to decimal text, so 8080 becomes "8080".
                xtw.add(eventFactory.createCharacters(Integer.toString(proxyInfo.getPort())));
                xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_PORT, null));

                // A plain ProxyInfo produces only hostname and port. Only the SshProxyInfo subtype
                // adds username and host key, so readers must treat those two as optional.
                if(proxyInfo instanceof JFedConnection.SshProxyInfo){
                    JFedConnection.SshProxyInfo sshProxyInfo = (JFedConnection.SshProxyInfo) proxyInfo;

                    xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_USERNAME, null, null));
                    xtw.add(eventFactory.createCharacters(sshProxyInfo.getUsername()));
                    xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_USERNAME, null));

                    xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HOST_KEY, null, null));
                    xtw.add(eventFactory.createCharacters(sshProxyInfo.getHostKey()));
                    xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HOST_KEY, null));
                }
            }
            // Closes the proxy element opened above on both the plain and the SSH path, keeping
            // the nesting balanced.
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_PROXY_INFO, null));
        }

        // Written unconditionally, unlike the HTTP basic authentication username that follows.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CONNECTION_USER_URN, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getConnectionSslAuthUserUrn()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CONNECTION_USER_URN, null));

        // The next four connection fields (basic auth username, authentication method, protocol,
        // type) are each left out entirely when their getter returns null.
        if (apiCallDetails.getConnectionBasicHttpAuthUsername() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CONNECTION_HTTP_BASIC_AUTHENTICATION_USERNAME, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getConnectionBasicHttpAuthUsername()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CONNECTION_HTTP_BASIC_AUTHENTICATION_USERNAME, null));
        }

        if (apiCallDetails.getConnectionAuthenticationMethod() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CONNECTION_CONFIG_AUTH_METHOD, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getConnectionAuthenticationMethod()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CONNECTION_CONFIG_AUTH_METHOD, null));
        }

        if (apiCallDetails.getConnectionProtocol() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CONNECTION_CONFIG_PROTOCOL, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getConnectionProtocol()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CONNECTION_CONFIG_PROTOCOL, null));
        }

        if (apiCallDetails.getConnectionType() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CONNECTION_CONFIG_TYPE, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getConnectionType()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CONNECTION_CONFIG_TYPE, null));
        }

        // From here through the GENI value, output and code, every element is emitted with no null
        // check on its text.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CONNECTION_ID, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getConnectionId()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CONNECTION_ID, null));

        // All certificates go into one text node as returned by the getter. This method does no
        // splitting or encoding of its own.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_CONNECTION_USER_CERTS, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getConnectionSslAuthUserCertificates()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CONNECTION_USER_CERTS, null));

        // Six elements follow in request-then-response order: request line, request headers,
        // request body, then status line, response headers, response body. Each is one text node.
        // Any characters that are special in XML are escaped by the StAX writer when it serializes
        // the characters event.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HTTP_REQUEST_LINE, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getHttpRequestStatusLine()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HTTP_REQUEST_LINE, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HTTP_REQUEST_HEADERS, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getHttpRequestHeaders()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HTTP_REQUEST_HEADERS, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HTTP_REQUEST, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getHttpRequest()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HTTP_REQUEST, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HTTP_STATUS_LINE, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getHttpResponseStatusLine()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HTTP_STATUS_LINE, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HTTP_RESPONSE_HEADERS, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getHttpResponseHeaders()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HTTP_RESPONSE_HEADERS, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_HTTP_REPLY, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getHttpResponse()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_HTTP_REPLY, null));

        // Three names follow, all written unconditionally: API name, Java method name and GENI
        // method name.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_API_NAME, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getApiName()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_API_NAME, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_JAVA_METHOD_NAME, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getJavaMethodName()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_JAVA_METHOD_NAME, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_METHOD_NAME, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getGeniMethodName()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_METHOD_NAME, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_METHOD_PARAMETERS, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getMethodParameters()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_METHOD_PARAMETERS, null));

        // The XML-RPC request and reply are stored as the plain strings from their getters, not as
        // nested XML. Their structure does not appear in this document's element tree.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_XMLRPC_REQUEST, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getXmlRpcRequestJsonString()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_XMLRPC_REQUEST, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_XMLRPC_REPLY, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getXmlRpcResponseJsonString()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_XMLRPC_REPLY, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_VALUE, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getXmlRpcGeniResponseValue()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_VALUE, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_OUTPUT, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getXmlRpcGeniResponseOutput()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_OUTPUT, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_CODE, null, null));
        xtw.add(eventFactory.createCharacters(apiCallDetails.getXmlRpcGeniResponseCode()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_CODE, null));

        // From here to the end time, each element is always written but left empty when its value
        // is null. So a reader sees the element present with no text, unlike the omitted optional
        // fields above. The null check also guards the unboxing of the Integer for
        // Integer.toString, which would otherwise throw.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_RESPONSE_CODE, null, null));
        if (apiCallDetails.getGeniResponseCode() != null)
            xtw.add(eventFactory.createCharacters(Integer.toString(apiCallDetails.getGeniResponseCode())));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_RESPONSE_CODE, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_RESPONSE_CODE_DESCRIPTION, null, null));
        if (apiCallDetails.getGeniResponseCodeDescription() != null)
            xtw.add(eventFactory.createCharacters(apiCallDetails.getGeniResponseCodeDescription()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_RESPONSE_CODE_DESCRIPTION, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_CODE_IS_SUCCESS, null, null));
        // The boxed Boolean is unboxed only after the null check and written as "true" or "false".
        if (apiCallDetails.getGeniResponseCodeIsSuccess() != null)
            xtw.add(eventFactory.createCharacters(Boolean.toString(apiCallDetails.getGeniResponseCodeIsSuccess())));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_CODE_IS_SUCCESS, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_GENI_RESPONSE_OUTPUT, null, null));
        if (apiCallDetails.getGeniResponseOutput() != null)
            xtw.add(eventFactory.createCharacters(apiCallDetails.getGeniResponseOutput()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_GENI_RESPONSE_OUTPUT, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_RAW_RESPONSE, null, null));
        // The raw response keeps the always-present, maybe-empty pattern instead of being omitted
        // like the exception string.
        if (apiCallDetails.getRawValue() != null)
            xtw.add(eventFactory.createCharacters(apiCallDetails.getRawValue()));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_RAW_RESPONSE, null));

        // The start time is converted to an Instant, placed in the JVM's default zone and
        // formatted with ISO_OFFSET_DATE_TIME. The text therefore carries an explicit offset such
        // as +01:00 or Z. The same instant gives different local clock text on machines in
        // different zones, but it stays unambiguous. Fractional seconds appear only when they are
        // nonzero.
        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_START_TIME, null, null));
        if (apiCallDetails.getStartTime() != null)
            xtw.add(eventFactory.createCharacters(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(
                    ZonedDateTime.ofInstant(apiCallDetails.getStartTime().toInstant(), ZoneId.systemDefault()))));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_START_TIME, null));

        xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_END_TIME, null, null));
        // The stop time goes into the end-time element, formatted in the same zone-dependent way
        // as the start time above.
        if (apiCallDetails.getStopTime() != null)
            xtw.add(eventFactory.createCharacters(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(
                    ZonedDateTime.ofInstant(apiCallDetails.getStopTime().toInstant(), ZoneId.systemDefault()))));
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_END_TIME, null));

        // The log URL and the exception string return to the omit-when-null rule, so an absent
        // exception element marks a call that recorded no exception string.
        if (apiCallDetails.getProtogeniSpewLogUrl() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_PROTOGENI_SPEW_LOG_URL, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getProtogeniSpewLogUrl()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_PROTOGENI_SPEW_LOG_URL, null));
        }

        if (apiCallDetails.getExceptionString() != null) {
            xtw.add(eventFactory.createStartElement(SerializableApiCallDetailsConstants.Q_EXCEPTION, null, null));
            xtw.add(eventFactory.createCharacters(apiCallDetails.getExceptionString()));
            xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_EXCEPTION, null));
        }

        // Closes the call element opened at the top. Every start element above is matched by an
        // end element on each branch. No document-end event is written, so several calls can be
        // written in sequence under one parent element owned by the caller.
        xtw.add(eventFactory.createEndElement(SerializableApiCallDetailsConstants.Q_CALL, null));
    }
}
