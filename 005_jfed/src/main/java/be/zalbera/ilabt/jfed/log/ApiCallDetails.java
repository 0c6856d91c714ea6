/*
 * Numbers each call record from one static counter and passes that number, together with all of
 * the call's fields, to SerializableApiCallDetails. Both constructors draw from the same counter,
 * so a record made during the session and one restored from a saved report never share an id.
 */
package be.zalbera.ilabt.jfed.log;

import be.zalbera.ilabt.jfed.call_log_output.SerializableApiCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.connection.JFedConnection;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The live record of one API call made in this session; each gets the next id.
 */
public class ApiCallDetails extends SerializableApiCallDetails {
    /**
     * Starts at 1 and is static, so ids run 1, 2, 3 across every instance in the JVM.
     * getAndIncrement is atomic, so records built on different threads still get distinct ids.
     * Nothing resets it, so a later report in the same run continues the count.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public ApiCallDetails(String authorityName,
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
        // getAndIncrement returns the value before adding one: with the counter at 5, this record
        // gets id 5 and the next gets 6. The arguments are passed on positionally, so this
        // parameter list must stay in the same order as the superclass constructor's.
        super(NEXT_ID.getAndIncrement(), authorityName, authorityUrn, baseServerUrl, callServerUrl, proxyInfo, connectionSslAuthUserUrn, connectionBasicHttpAuthUsername, connectionId, connectionSslAuthUserCertificates, connectionAuthenticationMethod, connectionProtocol, connectionType, httpRequestStatusLine, httpRequestHeaders, httpRequest, httpResponseStatusLine, httpResponseHeaders, httpResponse, apiName, javaMethodName, geniMethodName, methodParameters, xmlRpcRequestJsonString, xmlRpcResponseJsonString, xmlRpcGeniResponseValue, xmlRpcGeniResponseOutput, xmlRpcGeniResponseCode, geniResponseCode, geniResponseCodeDescription, geniResponseCodeIsSuccess, geniResponseOutput, rawValue, startTime, stopTime, protogeniSpewLogUrl, exceptionString);
    }

    /**
     * A call restored from a report becomes a call of this session, under the next id.
     */
    public ApiCallDetails(SerializableApiCallDetails restored) {
        // Takes its id the same way as the other constructor: after live calls 1 to 3, a restored
        // call gets 4, whatever id it had in the report.
        super(NEXT_ID.getAndIncrement(), restored);
    }
}
