/*
 * Client methods for a GTS REST service, each turning one operation on users, projects,
 * infrastructures, types, resources or reservations into a single HTTP request on a
 * caller-supplied HttpConnection. Every public call follows the same path: build a relative URL,
 * build two parameter maps (one with the authentication token, one without), optionally build a
 * multipart form body, then delegate to the inherited internalGet, internalPost or internalDelete.
 * login authenticates with preemptive authentication on the connection, and every other call
 * instead sends the token given by the caller as an X-gts-token header. GtsRestReply maps an HTTP
 * status onto the GENI response-code interface, with 2xx meaning success and 503 meaning busy.
 */
package be.zalbera.ilabt.jfed.lowlevel.api;

import be.zalbera.ilabt.jfed.lowlevel.ApiCallReply;
import be.zalbera.ilabt.jfed.lowlevel.ApiMethod;
import be.zalbera.ilabt.jfed.lowlevel.ApiMethodParameter;
import be.zalbera.ilabt.jfed.lowlevel.ApiMethodParameterType;
import be.zalbera.ilabt.jfed.lowlevel.GeniResponseCode;
import be.zalbera.ilabt.jfed.lowlevel.HttpCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.ServerType;
import be.zalbera.ilabt.jfed.lowlevel.XMLRPCCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.connection.HttpConnection;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;

import com.google.common.base.Joiner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GtsRest extends RestApi {
    private static final Logger LOG = LoggerFactory.getLogger(GtsRest.class);

    private static ContentType defaultGtsContentType = ContentType.MULTIPART_FORM_DATA;


    private static final String userManagementPrefix = "";
    private static final String projectManagementPrefix = "";
    private static final String infrastructureManagementPrefix = "";
    private static final String typeManagementPrefix = "";
    private static final String resourceManagementPrefix = "";

    /**
     * Delegates to the static getApiName, so the name is available without an instance and the
     * instance and static forms always return the same text.
     */
    @Override
    public String getName() {
        return getApiName();
    }

    public static String getApiName() {
        return "GTS REST API";
    }

    /**
     * Returns false whatever call details are passed in, so this XML-RPC based check never reports
     * a GTS reply as busy. HTTP-level busy detection (status 503) is done separately by
     * GtsRestReply's response code.
     */
    @Override
    protected boolean isBusyReply(XMLRPCCallDetails res) {
        return false;
    }

    /**
     * Reply that pairs the details of one HTTP exchange with an optional decoded value of type T.
     * Success and busy state are derived purely from the HTTP status code captured at
     * construction.
     */
    public static class GtsRestReply<T> implements ApiCallReply<T> {
        private @Nullable T value;
        private @Nonnull HttpCallDetails httpCallDetails;
        private int httpCode;
        private String httpCodeDescription;
        private boolean busy;

        /**
         * Reads the status code and status line from httpCallDetails once, here, and keeps copies;
         * the response-code object later reads these copies rather than the details. A null
         * httpCallDetails fails right away on the status-code read, which is why it is marked
         * non-null, while value may be null.
         */
        public GtsRestReply(@Nonnull HttpCallDetails httpCallDetails, @Nullable T value) {
            this.httpCallDetails = httpCallDetails;
            this.httpCode = httpCallDetails.getResultHttpStatusCode();
            this.httpCodeDescription = httpCallDetails.getResultHttpStatusLine();
            this.value = value;
        }

        @Override
        public GeniResponseCode getGeniResponseCode() {
            // A new anonymous object is built on each call, but every instance reads the same
            // httpCode and httpCodeDescription of the enclosing reply, so repeated calls give
            // equal answers.
            return new GeniResponseCode() {
                @Override
                public boolean isSuccess() {
                    // Half-open range 200 to 299: for example 200 and 204 count as success, while
                    // 199, 300 and any redirect do not.
                    return ( httpCode >= 200 && httpCode < 300 );
                }

                @Override
                public boolean isBusy() {
                    // Only status 503 counts as busy, and since 503 lies outside 200 to 299, a
                    // busy reply is never also a success.
                    return (httpCode == 503);
                }

                @Override
                public int getCode() {
                    return httpCode;
                }

                @Override
                public String getDescription() {
                    return httpCodeDescription;
                }
            };
        }

        @Override
        public T getValue() {
            return value;
        }

        /**
         * No textual output is kept for this reply type, so callers always get null here and must
         * use getValue or the HTTP call details instead.
         */
        @Override
        public String getOutput() {
            return null;
        }

        /**
         * No raw result object is kept either, so this always returns null.
         */
        @Override
        public Object getRawResult() {
            return null;
        }

        /**
         * Gives callers the full HTTP exchange, for example to read the body or headers beyond the
         * status code and line stored above.
         */
        public HttpCallDetails getHttpCallDetails() {
            return httpCallDetails;
        }
    }

    /**
     * Constructed by dependency injection. It registers this API under the GTS_REST server role
     * with version 1, and passes the optional logger and the required preferences to the
     * superclass.
     */
    @Inject
    public GtsRest(@Nullable be.zalbera.ilabt.jfed.log.Logger logger, @Nonnull JFedPreferences jFedPreferences) {
        super(logger, new ServerType(ServerType.GeniServerRole.GTS_REST, 1), jFedPreferences);
    }

    /**
     * Logs in with whatever credentials the connection holds rather than with a token. The body of
     * the reply is returned as a String for the caller to pull the GTS token from, and that token
     * is then passed to the other methods.
     */
    @ApiMethod(order = 1, hint = "GET /session/login/")
    public RestReply<String> login(HttpConnection con) throws JFedException {
        String javaName = "login";

        String relUrl = "/session/login";

        // No arguments besides the connection, so both parameter maps are empty.
        Map<String, Object> methodParams = makeMethodParameters();
        Map<String, Object> urlParams = makeMethodParameters();

        // Preemptive authentication is switched on only around this one GET and switched back off
        // right after, so the connection returns to its prior mode for later token-based calls.
        con.enablePreemptiveAuthentication(true);
        RestReply<String> r = internalGet(con, javaName, relUrl, methodParams, urlParams);
        con.enablePreemptiveAuthentication(false);

        return r;
    }

    /**
     * Builds the extra header map for a request: a single immutable entry X-gts-token mapped to
     * the token when one is given. On a null token it returns null rather than an empty map, so
     * the request is sent with no header map at all.
     */
    private Map<String,String> addGtsAuthenticationToken(String gtsAuthenticationToken) {
        if ( gtsAuthenticationToken != null ) {
            return Collections.singletonMap("X-gts-token", gtsAuthenticationToken);
        } else
            return null;
    }

    /**
     * Fetches one user by login name with a GET, authenticated by the token header.
     */
    @ApiMethod(order = 1, hint = "GET /query/taasUser/{login}")
    public RestReply<String> queryUser(HttpConnection con,
                                       @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                       @ApiMethodParameter(name = "login", parameterType = ApiMethodParameterType.STRING, hint = "Login identifier of the user") String login
    ) throws JFedException {
        String javaName = "queryUser";

        // The login is joined into the path as given, without URL encoding, so the caller must
        // pass a value that is already valid as a path segment.
        String relUrl = "/query/taasUser/" + login;

        // methodParams carries every argument including the token, while urlParams below carries
        // only the values that shape the URL. The same split is used by every token-based method
        // in this class.
        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "login", login
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "login", login
        );

        // The token goes into the request as the X-gts-token header via addGtsAuthenticationToken,
        // not into the URL or a body.
        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Lists all users; the token is the only argument.
     */
    @ApiMethod(order = 2, hint = "GET /query/taasUsers")
    public RestReply<String> queryUsers(HttpConnection con,
                                        @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken
    ) throws JFedException {
        String javaName = "queryUsers";

        String relUrl = "/query/taasUsers";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken
        );
        // Nothing is placed in the URL beyond the fixed path, so urlParams stays empty.
        Map<String, Object> urlParams = makeMethodParameters(
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Fetches one project by id; like queryUser, the id is appended to the path without encoding.
     */
    @ApiMethod(order = 10, hint = "GET /query/taasProject/{id}")
    public RestReply<String> queryProject(HttpConnection con,
                                         @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                         @ApiMethodParameter(name = "id", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String id
    ) throws JFedException {
        String javaName = "queryProject";

        String relUrl = "/query/taasProject/" + id;

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "id", id
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "id", id
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Lists all projects using the fixed path below, with the token as the only argument.
     */
    @ApiMethod(order = 11, hint = "GET /query/taasProject")
    public RestReply<String> queryProjects(HttpConnection con,
                                          @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken
    ) throws JFedException {
        String javaName = "queryProjects";

        String relUrl = "/query/taasProjects";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken
        );
        Map<String, Object> urlParams = makeMethodParameters(
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Creates a project through a multipart form POST. Only the project name is mandatory; the VPN
     * credentials, member list and icon are sent only when non-null.
     */
    @ApiMethod(order = 12, hint = "POST /add/taasProject")
    public RestReply<String> addProject(HttpConnection con,
                                          @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                          @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String projectName,
                                          @ApiMethodParameter(name = "VPNUserName", parameterType = ApiMethodParameterType.STRING, hint = "VPN user name (for Host types only)", required = false) @Nullable String vpnUserName,
                                          @ApiMethodParameter(name = "VPNPassword", parameterType = ApiMethodParameterType.STRING, hint = "VPN user name (for Host types only)", required = false) @Nullable String vpnPassword,
                                          @ApiMethodParameter(name = "users", parameterType = ApiMethodParameterType.LIST_OF_STRING, hint = "Users", required = false) @Nullable List<String> users,
                                          @ApiMethodParameter(name = "icon", parameterType = ApiMethodParameterType.URL, hint = "Users", required = false) @Nullable String icon
                                          ) throws JFedException {
        String javaName = "addProject";

        String relUrl = "/add/taasProject";

        // Here methodParams stores the project under the key projectName, and the VPN password
        // appears in both maps exactly as given.
        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "projectName", projectName,
                "VPNUserName", vpnUserName,
                "VPNPassword", vpnPassword,
                "users", users,
                "icon", icon
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "projectName", projectName,
                "VPNUserName", vpnUserName,
                "VPNPassword", vpnPassword,
                "users", users,
                "icon", icon
        );

        // Form fields go into a multipart body rather than the URL, so values such as the
        // multi-line users list need no URL encoding.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            // projectName is always added first; the optional parts that follow keep this order in
            // the body.
            reqEntity.addPart("projectName" , new StringBody(projectName));
            // A null optional value adds no part at all, so the server sees the field as absent
            // rather than as an empty string.
            if ( vpnUserName != null )
                reqEntity.addPart("VPNUserName" , new StringBody(vpnUserName));
            if ( vpnPassword != null )
                reqEntity.addPart("VPNPassword" , new StringBody(vpnPassword));
            // The list is sent as one field with a newline between entries: [u1, u2, u3] becomes
            // "u1\nu2\nu3". An empty list yields an empty string, and a null element makes Guava's
            // Joiner throw NullPointerException.
            if ( users != null )
                reqEntity.addPart("users" , new StringBody(Joiner.on("\n").join(users)));
            if ( icon != null )
                reqEntity.addPart("icon" , new StringBody(icon));
        } catch (UnsupportedEncodingException e) {
            // A StringBody that cannot be encoded surfaces as the checked JFedException that every
            // caller of this class already handles.
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        // Sent as a POST with the multipart body and the token header.
        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }


    /**
     * Builds the same multipart body as addProject, but also puts the URL-encoded project name in
     * the path, so the project is identified both in the URL and in the projectName part.
     */
    @ApiMethod(order = 12, hint = "POST /update/taasProject/{projectName}")
    public RestReply<String> updateProject(HttpConnection con,
                                           @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                           @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String projectName,
                                           @ApiMethodParameter(name = "VPNUserName", parameterType = ApiMethodParameterType.STRING, hint = "VPN user name (for Host types only)", required = false) @Nullable String vpnUserName,
                                           @ApiMethodParameter(name = "VPNPassword", parameterType = ApiMethodParameterType.STRING, hint = "VPN user name (for Host types only)", required = false) @Nullable String vpnPassword,
                                           @ApiMethodParameter(name = "users", parameterType = ApiMethodParameterType.LIST_OF_STRING, hint = "Users", required = false) @Nullable List<String> users,
                                           @ApiMethodParameter(name = "icon", parameterType = ApiMethodParameterType.URL, hint = "Users", required = false) @Nullable String icon
    ) throws JFedException {
        String javaName = "updateProject";

        // Starts as null only so it can be assigned inside the try; the catch always throws, so
        // the value is set before it is used.
        String relUrl = null;
        try {
            // URLEncoder applies form encoding, so a space becomes "+" and a slash "%2F": for
            // example "my proj/1" gives "/update/taasProject/my+proj%2F1". UTF-8 is supported on
            // every Java platform, so the catch below is not expected to run.
            relUrl = "/update/taasProject/" + URLEncoder.encode(projectName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unable to encode project id", e);
        }

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "projectName", projectName,
                "VPNUserName", vpnUserName,
                "VPNPassword", vpnPassword,
                "users", users,
                "icon", icon
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "projectName", projectName,
                "VPNUserName", vpnUserName,
                "VPNPassword", vpnPassword,
                "users", users,
                "icon", icon
        );

        // Same parts, order and null handling as in addProject.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("projectName" , new StringBody(projectName));
            if ( vpnUserName != null )
                reqEntity.addPart("VPNUserName" , new StringBody(vpnUserName));
            if ( vpnPassword != null )
                reqEntity.addPart("VPNPassword" , new StringBody(vpnPassword));
            if ( users != null )
                reqEntity.addPart("users" , new StringBody(Joiner.on("\n").join(users)));
            if ( icon != null )
                reqEntity.addPart("icon" , new StringBody(icon));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }


        // Also a POST, not a PUT; only the path differs from addProject.
        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Deletes a project with an HTTP DELETE, sending the id both URL-encoded in the path and as an
     * "id" form part in the body.
     */
    @ApiMethod(order = 14, hint = "DELETE /remove/taasProject/{id}")
    public RestReply<String> removeProject(HttpConnection con,
                                            @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                            @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project
    ) throws JFedException {
        String javaName = "removeProject";

        String relUrl = null;
        try {
            // Encoded as in updateProject; for example "p 1" gives "/remove/taasProject/p+1".
            relUrl = "/remove/taasProject/" + URLEncoder.encode(project, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unable to encode project id", e);
        }

        // The one project value is recorded under both "project" and "id" in methodParams, while
        // urlParams uses only "id".
        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project,
                "id", project
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "id", project
        );

        // This DELETE carries a body, so internalDelete is given the multipart entity along with
        // the URL.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("id" , new StringBody(project));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        // The token header is attached in the same way as for GET and POST.
        return internalDelete(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Fetches one infrastructure by id. The id is URL-encoded into the path, unlike the plain
     * concatenation in queryProject or queryResource.
     */
    @ApiMethod(order = 20, hint = "GET /query/infrastructure/{id}")
    public RestReply<String> queryRCA(HttpConnection con,
                                           @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                           @ApiMethodParameter(name = "id", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the infrastructure") String id
    ) throws JFedException {
        String javaName = "queryRCA";

        String relUrl = null;
        try {
            relUrl = "/query/infrastructure/" + URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // Encoding failure is wrapped as JFedException so the method keeps its single checked
            // exception type.
            throw new JFedException("Could not encode url", ex);
        }

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "id", id
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "id", id
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Lists all infrastructures, token only.
     */
    @ApiMethod(order = 21, hint = "GET /query/infrastructures")
    public RestReply<String> queryRCAs(HttpConnection con,
                                         @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken
    ) throws JFedException {
        String javaName = "queryRCAs";

        String relUrl = "/query/infrastructures";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken
        );
        Map<String, Object> urlParams = makeMethodParameters(
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Fetches one type definition of a project. Note that the path puts the type before the
     * project, which is the reverse of the argument order.
     */
    @ApiMethod(order = 30, hint = "GET /query/types/{type}/{project}")
    public RestReply<String> queryType(HttpConnection con,
                                          @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                          @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project,
                                          @ApiMethodParameter(name = "type", parameterType = ApiMethodParameterType.STRING, hint = "Name of the type (DSL)") String type
    ) throws JFedException {
        String javaName = "queryType";

        String relUrl;
        try {
            // Both segments are encoded separately and joined by a literal slash: type "vm" and
            // project "p 1" give "/query/types/vm/p+1".
            relUrl = "/query/types/" + URLEncoder.encode(type, "UTF-8") + "/" + URLEncoder.encode(project, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Could not encode request url", e);
        }

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project,
                "type", type
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project,
                "type", type
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Lists every type of one project; shares the /query/types/ prefix with queryType but has a
     * single encoded segment.
     */
    @ApiMethod(order = 31, hint = "GET /query/types/{project}")
    public RestReply<String> queryTypes(HttpConnection con,
                                       @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                       @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project
    ) throws JFedException {
        String javaName = "queryTypes";

        String relUrl;
        try {
            relUrl = "/query/types/" + URLEncoder.encode(project, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Could not encode request url", e);
        }

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Defines a new type by POSTing a DSL script for a project. Both values travel only in the
     * multipart body; the path is fixed.
     */
    @ApiMethod(order = 32, hint = "POST /define")
    public RestReply<String> addType(HttpConnection con,
                                    @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                    @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project,
                                    @ApiMethodParameter(name = "script", parameterType = ApiMethodParameterType.STRING_MULTILINE, hint = "DSL script") String script
    ) throws JFedException {
        String javaName = "addType";

        String relUrl = "/define";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project,
                "script", script
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project,
                "script", script
        );

        // The script can span many lines, and a form part carries it unchanged where a URL segment
        // could not.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            // Parts are added script first, then project.
            reqEntity.addPart("script" , new StringBody(script));
            reqEntity.addPart("project" , new StringBody(project));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Removes a type with a POST to /undefine rather than a DELETE; type and project are sent as
     * form parts, not in the path.
     */
    @ApiMethod(order = 33, hint = "POST /undefine")
    public RestReply<String> removeType(HttpConnection con,
                                     @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                     @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project,
                                     @ApiMethodParameter(name = "type", parameterType = ApiMethodParameterType.STRING, hint = "Name of the type (DSL)") String type
    ) throws JFedException {
        String javaName = "removeType";

        String relUrl = "/undefine";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project,
                "type", type
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project,
                "type", type
        );

        // Parts are added type first, then project.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("type" , new StringBody(type));
            reqEntity.addPart("project" , new StringBody(project));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Queries resources of a project matching a structured LDAP expression placed directly in the
     * path.
     */
    @ApiMethod(order = 40, hint = "GET /query/{ldap}/{project}")
    public RestReply<String> queryLdapResources(HttpConnection con,
                                                @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                                @ApiMethodParameter(name = "ldap", parameterType = ApiMethodParameterType.STRING, hint = "Structured LDAP query to identify required resources") String ldap,
                                                @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project
    ) throws JFedException {
        String javaName = "queryLdapResources";

        // Both values are concatenated without encoding, so any "/", "?" or "#" inside ldap or
        // project changes the resulting path or query; callers must pass path-ready text. For
        // example ldap "x" and project "p" give "/query/x/p".
        String relUrl = "/query/" + ldap + "/" + project;

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project,
                "ldap", ldap
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project,
                "ldap", ldap
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Lists the reservations of one project; project is appended to the path without encoding.
     */
    @ApiMethod(order = 41, hint = "GET /query/reservations/{project}")
    public RestReply<String> queryReservations(HttpConnection con,
                                            @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                            @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project
    ) throws JFedException {
        String javaName = "queryReservations";

        String relUrl = "/query/reservations/" + project;

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Lists the resources of one project; project is appended without encoding, as in
     * queryReservations.
     */
    @ApiMethod(order = 42, hint = "GET /query/resources/{project}")
    public RestReply<String> queryProjectResources(HttpConnection con,
                                               @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                               @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project
    ) throws JFedException {
        String javaName = "queryProjectResources";

        String relUrl = "/query/resources/" + project;

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Lists resources across all projects, token only.
     */
    @ApiMethod(order = 43, hint = "GET /query/all-resources")
    public RestReply<String> queryAllResources(HttpConnection con,
                                                   @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken
    ) throws JFedException {
        String javaName = "queryAllResources";

        String relUrl = "/query/all-resources";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken
        );
        Map<String, Object> urlParams = makeMethodParameters(
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Fetches one resource by id, appended to the path without encoding.
     */
    @ApiMethod(order = 44, hint = "GET /query/resource/{id}")
    public RestReply<String> queryResource(HttpConnection con,
                                                       @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                                       @ApiMethodParameter(name = "id", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the resource") String id
    ) throws JFedException {
        String javaName = "queryResource";

        String relUrl = "/query/resource/" + id;

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "id", id
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "id", id
        );

        return internalGet(con, javaName, relUrl, methodParams, urlParams, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Reserves a single resource for a project. The id and project are sent as form parts to a
     * fixed path, and no path segment depends on the arguments.
     */
    @ApiMethod(order = 45, hint = "POST /reserve/resource")
    public RestReply<String> reserveResource(HttpConnection con,
                                                       @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                                       @ApiMethodParameter(name = "id", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the resource") String id,
                                                       @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project
    ) throws JFedException {
        String javaName = "reserveResource";

        String relUrl = "/reserve/resource";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project,
                "id", id
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project,
                "id", id
        );

        // Parts are added id first, then project.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("id" , new StringBody(id));
            reqEntity.addPart("project" , new StringBody(project));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Reserves by type name for a project rather than by resource id; apart from the path and the
     * "type" part, the request is built as in reserveResource.
     */
    @ApiMethod(order = 50, hint = "POST /reserve/type")
    public RestReply<String> reserveType(HttpConnection con,
                                          @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                         @ApiMethodParameter(name = "type", parameterType = ApiMethodParameterType.STRING, hint = "Type name") String type,
                                          @ApiMethodParameter(name = "project", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the project") String project
    ) throws JFedException {
        String javaName = "reserveType";

        String relUrl = "/reserve/type";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "project", project,
                "type", type
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "project", project,
                "type", type
        );

        // Parts are added type first, then project.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("type" , new StringBody(type));
            reqEntity.addPart("project" , new StringBody(project));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Activates a reservation, identified by the id that is sent as the only form part to a fixed
     * path.
     */
    @ApiMethod(order = 51, hint = "POST /activate/reservation")
    public RestReply<String> activateReservation(HttpConnection con,
                                         @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                         @ApiMethodParameter(name = "id", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the reservation") String id
    ) throws JFedException {
        String javaName = "activateReservation";

        String relUrl = "/activate/reservation";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "id", id
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "id", id
        );

        // The id goes only in the body; the URL is the same for every reservation.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("id" , new StringBody(id));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Deactivates a reservation; built exactly like activateReservation except for the path.
     */
    @ApiMethod(order = 52, hint = "POST /deactivate/reservation")
    public RestReply<String> deactivateReservation(HttpConnection con,
                                                 @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                                 @ApiMethodParameter(name = "id", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the reservation") String id
    ) throws JFedException {
        String javaName = "deactivateReservation";

        String relUrl = "/deactivate/reservation";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "id", id
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "id", id
        );

        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("id" , new StringBody(id));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }

    /**
     * Releases a reservation; built exactly like activateReservation except for the path.
     */
    @ApiMethod(order = 53, hint = "POST /release/reservation")
    public RestReply<String> releaseReservation(HttpConnection con,
                                                 @ApiMethodParameter(name = "gtsAuthenticationToken", parameterType = ApiMethodParameterType.STRING, hint = "GTS Authentication token") String gtsAuthenticationToken,
                                                 @ApiMethodParameter(name = "id", parameterType = ApiMethodParameterType.STRING, hint = "Unique identifier of the reservation") String id
    ) throws JFedException {
        String javaName = "releaseReservation";

        String relUrl = "/release/reservation";

        Map<String, Object> methodParams = makeMethodParameters(
                "gtsAuthenticationToken", gtsAuthenticationToken,
                "id", id
        );
        Map<String, Object> urlParams = makeMethodParameters(
                "id", id
        );

        // The id is sent as the only form part, as in the other reservation calls.
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("id" , new StringBody(id));
        } catch (UnsupportedEncodingException e) {
            throw new JFedException("Unexpected exception creating MultipartEntity", e);
        }

        // As with every other non-login call, a null token sends the request without any
        // X-gts-token header.
        return internalPost(con, javaName, relUrl, methodParams, urlParams, reqEntity, addGtsAuthenticationToken(gtsAuthenticationToken));
    }
}
