/*
 * Holds one HTTP exchange as plain text: the request line and headers, and the reply's status
 * line, numeric status code, headers and body. Instances never change after construction. RestApi
 * builds one after each call and reads them through the getters when it logs the call.
 */
package be.zalbera.ilabt.jfed.lowlevel;

/**
 * What went over HTTP in one call.
 */
public class HttpCallDetails {
    private final String requestLine;
    private final String requestHeaders;
    private final String resultHttpStatusLine;
    /**
     * The numeric part of the status line, e.g. 404 for "HTTP/1.1 404 Not Found"; RestApi's log
     * counts a call as successful when this code / 100 == 2.
     */
    private final int resultHttpStatusCode;
    private final String resultHeaders;
    private final String resultBody;

    public HttpCallDetails(String requestLine, String requestHeaders, String resultHttpStatusLine, int resultHttpStatusCode,
                           String resultHeaders, String resultBody) {
        this.requestLine = requestLine;
        this.requestHeaders = requestHeaders;
        this.resultHttpStatusLine = resultHttpStatusLine;
        this.resultHttpStatusCode = resultHttpStatusCode;
        this.resultHeaders = resultHeaders;
        this.resultBody = resultBody;
    }

    public String getRequestLine() {
        return requestLine;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    public String getResultHttpStatusLine() {
        return resultHttpStatusLine;
    }

    public int getResultHttpStatusCode() {
        return resultHttpStatusCode;
    }

    public String getResultHeaders() {
        return resultHeaders;
    }

    public String getResultBody() {
        return resultBody;
    }
}
