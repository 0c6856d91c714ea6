/*
 * Adds nothing to the HTTP call details: the same six values go straight to the parent, and the
 * type marks the exchange as XML-RPC.
 */
package be.zalbera.ilabt.jfed.lowlevel;

/**
 * The HTTP details of an XML-RPC call.
 */
public class XMLRPCCallDetails extends HttpCallDetails {
    public XMLRPCCallDetails(String requestLine, String requestHeaders, String resultHttpStatusLine, int resultHttpStatusCode,
                             String resultHeaders, String resultBody) {
        super(requestLine, requestHeaders, resultHttpStatusLine, resultHttpStatusCode, resultHeaders, resultBody);
    }
}
