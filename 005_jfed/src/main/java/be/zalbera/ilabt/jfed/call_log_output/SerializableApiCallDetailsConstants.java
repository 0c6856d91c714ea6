/*
 * Gives the name of every element and attribute in a serialized call record as a QName with no
 * namespace. QName equality compares both the namespace URI and the local part, so a name read
 * with any namespace will not match these constants. Two fields carry an older spelling beside the
 * current one: one for the authority name and one for the end time.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import javax.xml.namespace.QName;

/**
 * Element and attribute names of a serialized call (no namespace). The _ALT names are older names
 * that the reader still accepts.
 */
public class SerializableApiCallDetailsConstants {
    public static final QName Q_CALL = new QName("call");
    public static final QName Q_CALL_ID = new QName("id");
    public static final QName Q_AUTHORITY_NAME = new QName("authorityName");
    /**
     * Pair of Q_AUTHORITY_NAME: code that reads a record must test both, because the two QNames
     * never compare equal.
     */
    public static final QName Q_AUTHORITY_NAME_ALT = new QName("authority");
    public static final QName Q_AUTHORITY_URN = new QName("authorityUrn");
    public static final QName Q_BASE_SERVER_URL = new QName("baseServerUrl");
    public static final QName Q_CALL_SERVER_URL = new QName("callServerUrl");
    public static final QName Q_PROXY_INFO = new QName("proxyInfo");
    public static final QName Q_HOSTNAME = new QName("hostname");
    public static final QName Q_PORT = new QName("port");
    public static final QName Q_USERNAME = new QName("username");
    public static final QName Q_HOST_KEY = new QName("hostKey");
    /**
     * The connection* names below hold how the call's connection was set up: user URN and
     * certificates, basic-auth username, authentication method, protocol, type and id.
     */
    public static final QName Q_CONNECTION_USER_URN = new QName("connectionUserUrn");
    public static final QName Q_CONNECTION_HTTP_BASIC_AUTHENTICATION_USERNAME = new QName("connectionHttpBasicAuthenticationUsername");
    public static final QName Q_CONNECTION_CONFIG_AUTH_METHOD = new QName("connectionAuthenticationMethod");
    public static final QName Q_CONNECTION_CONFIG_PROTOCOL = new QName("connectionProtocol");
    public static final QName Q_CONNECTION_CONFIG_TYPE = new QName("connectionType");
    public static final QName Q_CONNECTION_ID = new QName("connectionId");
    public static final QName Q_CONNECTION_USER_CERTS = new QName("connectionUserCertificates");
    /**
     * Request line, headers and body of the HTTP exchange; the three names after these hold the
     * status line, headers and body of the reply.
     */
    public static final QName Q_HTTP_REQUEST_LINE = new QName("httpRequestLine");
    public static final QName Q_HTTP_REQUEST_HEADERS = new QName("httpRequestHeaders");
    public static final QName Q_HTTP_REQUEST = new QName("httpRequest");
    public static final QName Q_HTTP_STATUS_LINE = new QName("httpStatusLine");
    public static final QName Q_HTTP_RESPONSE_HEADERS = new QName("httpResponseHeaders");
    public static final QName Q_HTTP_REPLY = new QName("httpReply");
    public static final QName Q_API_NAME = new QName("apiName");
    public static final QName Q_JAVA_METHOD_NAME = new QName("javaMethodName");
    /**
     * The method is recorded twice, once under its Java name and once under its GENI name.
     */
    public static final QName Q_GENI_METHOD_NAME = new QName("geniMethodName");
    public static final QName Q_METHOD_PARAMETERS = new QName("methodParameters");
    public static final QName Q_XMLRPC_REQUEST = new QName("xmlRpcRequest");
    public static final QName Q_XMLRPC_REPLY = new QName("xmlRpcReply");
    public static final QName Q_GENI_VALUE = new QName("geniValue");
    public static final QName Q_GENI_OUTPUT = new QName("geniOutput");
    public static final QName Q_GENI_CODE = new QName("geniCode");
    /**
     * The geniResponse* names sit beside geniValue, geniOutput and geniCode above; they hold the
     * response code, its description, whether it counts as success, and the output.
     */
    public static final QName Q_GENI_RESPONSE_CODE = new QName("geniResponseCode");
    public static final QName Q_GENI_RESPONSE_CODE_DESCRIPTION = new QName("geniResponseCodeDescription");
    public static final QName Q_GENI_CODE_IS_SUCCESS = new QName("geniCodeIsSuccess");
    public static final QName Q_GENI_RESPONSE_OUTPUT = new QName("geniResponseOutput");
    public static final QName Q_RAW_RESPONSE = new QName("rawResponse");
    public static final QName Q_START_TIME = new QName("startTime");
    public static final QName Q_END_TIME = new QName("endTime");
    /**
     * Pair of Q_END_TIME; both spellings must be checked when reading the end time.
     */
    public static final QName Q_END_TIME_ALT = new QName("stopTime");
    public static final QName Q_PROTOGENI_SPEW_LOG_URL = new QName("protogeniSpewLogUrl");
    public static final QName Q_EXCEPTION = new QName("exception");
}
