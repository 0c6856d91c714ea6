/*
 * Holds every detail of one API call as plain values: its id, authority and server URLs, the
 * connection and its authentication, the raw HTTP request and response, API and method names with
 * parameters, the XML-RPC and GENI response parts, timing and any exception text. A record is
 * built from all values at once, or copied from another record, optionally under a new id.
 * Equality and hashing both run over one array of all fields, so two records are equal only when
 * every value matches.
 */
package be.zalbera.ilabt.jfed.call_log_output;

import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection;

import java.util.Arrays;
import java.util.Date;

/**
 * The details of one API call as plain values, as they are stored and written to reports.
 */
public class SerializableApiCallDetails {
    /**
     * A plain int, so it always has a value; the copy constructor that takes an id is how a copy
     * gets a different one.
     */
    private final int id;
    /**
     * Authority name and URN, then the base and call server URLs, each kept as given.
     */
    private final String authorityName;
    private final String authorityUrn;
    private final String baseServerUrl;
    private final String callServerUrl;
    /**
     * Stored by reference and shared with any copy, as are the Date fields; final fixes the
     * reference, not the object.
     */
    private final JFedConnection.ProxyInfo proxyInfo;
    /**
     * Connection details, all kept as strings.
     */
    private final String connectionSslAuthUserUrn;
    private final String connectionBasicHttpAuthUsername;
    private final String connectionId;
    private final String connectionSslAuthUserCertificates;
    private final String connectionAuthenticationMethod;
    private final String connectionProtocol;
    private final String connectionType;
    /**
     * The HTTP request and response, each as status line, headers and body text.
     */
    private final String httpRequestStatusLine;
    private final String httpRequestHeaders;
    private final String httpRequest;
    private final String httpResponseStatusLine;
    private final String httpResponseHeaders;
    private final String httpResponse;
    private final String apiName;
    private final String javaMethodName;
    private final String geniMethodName;
    private final String methodParameters;
    /**
     * XML-RPC request and response as JSON text, then the GENI value, output and code from that
     * response, all as strings.
     */
    private final String xmlRpcRequestJsonString;
    private final String xmlRpcResponseJsonString;
    private final String xmlRpcGeniResponseValue;
    private final String xmlRpcGeniResponseOutput;
    private final String xmlRpcGeniResponseCode;
    /**
     * Boxed along with geniResponseCodeIsSuccess, so both may be null, unlike id.
     */
    private final Integer geniResponseCode;
    private final String geniResponseCodeDescription;
    private final Boolean geniResponseCodeIsSuccess;
    private final String geniResponseOutput;
    private final String rawValue;
    /**
     * Mutable Date objects held by reference: changing one from outside changes this record and
     * its hash.
     */
    private final Date startTime;
    private final Date stopTime;
    private final String protogeniSpewLogUrl;
    private final String exceptionString;

    /**
     * Takes all values in field order and stores them unchecked; every reference may be null. Most
     * parameters are Strings in long runs, so two swapped arguments still compile, and the order
     * has to be checked against the field list when editing.
     */
    public SerializableApiCallDetails(int id,
                                     String authorityName,
                                     String authorityUrn,
                                     String baseServerUrl,
                                     String callServerUrl,
                                     JFedConnection.ProxyInfo proxyInfo,
                                     String connectionSslAuthUserUrn,
                                     String connectionBasicHttpAuthUsername,
                                     String connectionId,
                                     String connectionSslAuthUserCertificates,
                                     String connectionAuthenticationMethod,
                                     String connectionProtocol,
                                     String connectionType,
                                     String httpRequestStatusLine,
                                     String httpRequestHeaders,
                                     String httpRequest,
                                     String httpResponseStatusLine,
                                     String httpResponseHeaders,
                                     String httpResponse,
                                     String apiName,
                                     String javaMethodName,
                                     String geniMethodName,
                                     String methodParameters,
                                     String xmlRpcRequestJsonString,
                                     String xmlRpcResponseJsonString,
                                     String xmlRpcGeniResponseValue,
                                     String xmlRpcGeniResponseOutput,
                                     String xmlRpcGeniResponseCode,
                                     Integer geniResponseCode,
                                     String geniResponseCodeDescription,
                                     Boolean geniResponseCodeIsSuccess,
                                     String geniResponseOutput,
                                     String rawValue,
                                     Date startTime,
                                     Date stopTime,
                                     String protogeniSpewLogUrl,
                                     String exceptionString) {
        // No copy or check is made; each parameter goes to the field of the same name.
        this.id = id;
        this.authorityName = authorityName;
        this.authorityUrn = authorityUrn;
        this.baseServerUrl = baseServerUrl;
        this.callServerUrl = callServerUrl;
        this.proxyInfo = proxyInfo;
        this.connectionSslAuthUserUrn = connectionSslAuthUserUrn;
        this.connectionBasicHttpAuthUsername = connectionBasicHttpAuthUsername;
        this.connectionId = connectionId;
        this.connectionSslAuthUserCertificates = connectionSslAuthUserCertificates;
        this.connectionAuthenticationMethod = connectionAuthenticationMethod;
        this.connectionProtocol = connectionProtocol;
        this.connectionType = connectionType;
        this.httpRequestStatusLine = httpRequestStatusLine;
        this.httpRequestHeaders = httpRequestHeaders;
        this.httpRequest = httpRequest;
        this.httpResponseStatusLine = httpResponseStatusLine;
        this.httpResponseHeaders = httpResponseHeaders;
        this.httpResponse = httpResponse;
        this.apiName = apiName;
        this.javaMethodName = javaMethodName;
        this.geniMethodName = geniMethodName;
        this.methodParameters = methodParameters;
        this.xmlRpcRequestJsonString = xmlRpcRequestJsonString;
        this.xmlRpcResponseJsonString = xmlRpcResponseJsonString;
        this.xmlRpcGeniResponseValue = xmlRpcGeniResponseValue;
        this.xmlRpcGeniResponseOutput = xmlRpcGeniResponseOutput;
        this.xmlRpcGeniResponseCode = xmlRpcGeniResponseCode;
        this.geniResponseCode = geniResponseCode;
        this.geniResponseCodeDescription = geniResponseCodeDescription;
        this.geniResponseCodeIsSuccess = geniResponseCodeIsSuccess;
        this.geniResponseOutput = geniResponseOutput;
        this.rawValue = rawValue;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.protogeniSpewLogUrl = protogeniSpewLogUrl;
        this.exceptionString = exceptionString;
    }

    /**
     * Copies under the same id; a null other throws NullPointerException at getId.
     */
    public SerializableApiCallDetails(SerializableApiCallDetails other) {
        this(other.getId(), other);
    }

    /**
     * Takes the values of another call under the given id.
     */
    public SerializableApiCallDetails(int id, SerializableApiCallDetails other) {
        // Reads each value through other's getters in constructor order, so a subclass overriding
        // a getter supplies its own value to the copy; references are copied, not the objects they
        // point to.
        this(id, other.getAuthorityName(), other.getAuthorityUrn(), other.getBaseServerUrl(), other.getCallServerUrl(), other.getProxyInfo(), other.getConnectionSslAuthUserUrn(), other.getConnectionBasicHttpAuthUsername(), other.getConnectionId(), other.getConnectionSslAuthUserCertificates(), other.getConnectionAuthenticationMethod(), other.getConnectionProtocol(), other.getConnectionType(), other.getHttpRequestStatusLine(), other.getHttpRequestHeaders(), other.getHttpRequest(), other.getHttpResponseStatusLine(), other.getHttpResponseHeaders(), other.getHttpResponse(), other.getApiName(), other.getJavaMethodName(), other.getGeniMethodName(), other.getMethodParameters(), other.getXmlRpcRequestJsonString(), other.getXmlRpcResponseJsonString(), other.getXmlRpcGeniResponseValue(), other.getXmlRpcGeniResponseOutput(), other.getXmlRpcGeniResponseCode(), other.getGeniResponseCode(), other.getGeniResponseCodeDescription(), other.getGeniResponseCodeIsSuccess(), other.getGeniResponseOutput(), other.getRawValue(), other.getStartTime(), other.getStopTime(), other.getProtogeniSpewLogUrl(), other.getExceptionString());
    }

    /**
     * Takes the values of a live call record.
     */
    public SerializableApiCallDetails(ApiCallDetails other) {
        // The cast needs the record to be a SerializableApiCallDetails at run time, otherwise it
        // throws ClassCastException; the copy keeps the record's id.
        this((SerializableApiCallDetails) other);
    }

    public int getId() {
        return id;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public String getAuthorityUrn() {
        return authorityUrn;
    }

    public String getBaseServerUrl() {
        return baseServerUrl;
    }

    public String getCallServerUrl() {
        return callServerUrl;
    }

    /**
     * Returns the stored object itself, shared with any copies.
     */
    public JFedConnection.ProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    public String getConnectionSslAuthUserUrn() {
        return connectionSslAuthUserUrn;
    }

    public String getConnectionBasicHttpAuthUsername() {
        return connectionBasicHttpAuthUsername;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getConnectionSslAuthUserCertificates() {
        return connectionSslAuthUserCertificates;
    }

    public String getConnectionAuthenticationMethod() {
        return connectionAuthenticationMethod;
    }

    public String getConnectionProtocol() {
        return connectionProtocol;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getHttpRequestStatusLine() {
        return httpRequestStatusLine;
    }

    public String getHttpRequestHeaders() {
        return httpRequestHeaders;
    }

    public String getHttpRequest() {
        return httpRequest;
    }

    public String getHttpResponseStatusLine() {
        return httpResponseStatusLine;
    }

    public String getHttpResponseHeaders() {
        return httpResponseHeaders;
    }

    public String getHttpResponse() {
        return httpResponse;
    }

    public String getApiName() {
        return apiName;
    }

    public String getJavaMethodName() {
        return javaMethodName;
    }

    public String getGeniMethodName() {
        return geniMethodName;
    }

    public String getMethodParameters() {
        return methodParameters;
    }

    public String getXmlRpcRequestJsonString() {
        return xmlRpcRequestJsonString;
    }

    public String getXmlRpcResponseJsonString() {
        return xmlRpcResponseJsonString;
    }

    public String getXmlRpcGeniResponseValue() {
        return xmlRpcGeniResponseValue;
    }

    public String getXmlRpcGeniResponseOutput() {
        return xmlRpcGeniResponseOutput;
    }

    public String getXmlRpcGeniResponseCode() {
        return xmlRpcGeniResponseCode;
    }

    /**
     * May return null, as may getGeniResponseCodeIsSuccess.
     */
    public Integer getGeniResponseCode() {
        return geniResponseCode;
    }

    public String getGeniResponseCodeDescription() {
        return geniResponseCodeDescription;
    }

    public Boolean getGeniResponseCodeIsSuccess() {
        return geniResponseCodeIsSuccess;
    }

    public String getGeniResponseOutput() {
        return geniResponseOutput;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * Returns the stored Date itself, not a copy; getStopTime does the same.
     */
    public Date getStartTime() {
        return startTime;
    }

    public Date getStopTime() {
        return stopTime;
    }

    public String getProtogeniSpewLogUrl() {
        return protogeniSpewLogUrl;
    }

    public String getExceptionString() {
        return exceptionString;
    }

    /**
     * Lists the fields in declaration order, with id boxed; a new field must be added here too, or
     * equals and hashCode ignore it. A fresh array is built on each call.
     */
    private Object[] values() {
        return new Object[]{id, authorityName, authorityUrn, baseServerUrl, callServerUrl, proxyInfo, connectionSslAuthUserUrn, connectionBasicHttpAuthUsername, connectionId, connectionSslAuthUserCertificates, connectionAuthenticationMethod, connectionProtocol, connectionType, httpRequestStatusLine, httpRequestHeaders, httpRequest, httpResponseStatusLine, httpResponseHeaders, httpResponse, apiName, javaMethodName, geniMethodName, methodParameters, xmlRpcRequestJsonString, xmlRpcResponseJsonString, xmlRpcGeniResponseValue, xmlRpcGeniResponseOutput, xmlRpcGeniResponseCode, geniResponseCode, geniResponseCodeDescription, geniResponseCodeIsSuccess, geniResponseOutput, rawValue, startTime, stopTime, protogeniSpewLogUrl, exceptionString};
    }

    @Override
    public boolean equals(Object o) {
        // instanceof accepts subclasses and rejects null; Arrays.equals then compares element by
        // element with each element's equals, null-safe, so Dates compare by time and Strings by
        // content.
        return o instanceof SerializableApiCallDetails && Arrays.equals(values(), ((SerializableApiCallDetails) o).values());
    }

    @Override
    public int hashCode() {
        // Built from the same array as equals, so equal records hash alike; the hash changes if a
        // shared Date is changed.
        return Arrays.hashCode(values());
    }
}
