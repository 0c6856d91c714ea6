/*
 * Exercises the GtsRest client over HTTP against a local GtsServer that accepts user alice with
 * password pw. Calls after login pass the token it returns. Each reply carries a value string,
 * parsed here as JSON, and a response code checked for success, 401, 404 or busy. Calls are
 * reported to the consumer given to GtsRest and collected in logged. A throwaway server that
 * always answers 503, and a stopped GtsServer, cover the busy and unreachable cases.
 */
package be.zalbera.ilabt.jfed.lowlevel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.log.ApiCallDetails;
import be.zalbera.ilabt.jfed.lowlevel.JFedException;
import be.zalbera.ilabt.jfed.lowlevel.connection.HttpConnection;
import be.zalbera.ilabt.jfed.preferences.JFedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.gts.GtsServer;

public class GtsRestTest {
    private GtsServer server;
    private HttpConnection connection;
    private final List<ApiCallDetails> logged = new ArrayList<>();
    private GtsRest gts;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port. The connection uses the credentials the server accepts, and
        // GtsRest gets fresh default preferences.
        server = new GtsServer(0, "alice", "pw");
        connection = new HttpConnection("http://127.0.0.1:" + server.getPort(), "alice", "pw");
        gts = new GtsRest(logged::add, new JFedPreferences());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aProjectReservesActivatesAndReleasesAResource() throws Exception {
        // Logging in with the right basic auth credentials returns the token that every later call
        // passes.
        String token = gts.login(connection).getValue();
        assertTrue(gts.addProject(connection, token, "demo", "vpn", "secret", Arrays.asList("alice", "bob"), null)
                .getGeniResponseCode().isSuccess());
        JSONObject project = new JSONObject(gts.queryProject(connection, token, "demo").getValue());
        // The user list sent with the project comes back in the same order.
        assertEquals(Arrays.asList("alice", "bob"), project.getJSONArray("users").toList());
        assertEquals("alice", new JSONObject(gts.queryUser(connection, token, "alice").getValue()).getString("login"));
        // The most recent logged entry names the Java method of the last call made.
        assertEquals("queryUser", logged.get(logged.size() - 1).getJavaMethodName());

        // The reservation ID taken from the reply is what activation and release need.
        String reservation = new JSONObject(gts.reserveResource(connection, token, "host1", "demo").getValue()).getString("id");
        assertEquals("active", new JSONObject(gts.activateReservation(connection, token, reservation).getValue()).getString("state"));
        assertEquals("active", new JSONArray(gts.queryReservations(connection, token, "demo").getValue()).getJSONObject(0).getString("state"));
        assertEquals("host1", new JSONArray(gts.queryProjectResources(connection, token, "demo").getValue()).getJSONObject(0).getString("id"));
        assertTrue(gts.releaseReservation(connection, token, reservation).getGeniResponseCode().isSuccess());
        // After release, the project has no reservations left.
        assertEquals(0, new JSONArray(gts.queryReservations(connection, token, "demo").getValue()).length());
    }

    @Test
    public void callsNeedTheTokenFromALoginWithTheRightPassword() throws Exception {
        // Without a token the call is refused with 401 instead of throwing; an unknown token and a
        // wrong password get the same code.
        RestApi.RestReply<String> noToken = gts.queryProjects(connection, null);
        assertFalse(noToken.getGeniResponseCode().isSuccess());
        assertEquals(401, noToken.getGeniResponseCode().getCode());
        assertEquals(401, gts.queryProjects(connection, "made-up").getGeniResponseCode().getCode());
        HttpConnection wrong = new HttpConnection("http://127.0.0.1:" + server.getPort(), "alice", "guess");
        assertEquals(401, gts.login(wrong).getGeniResponseCode().getCode());
    }

    @Test
    public void pathPartsAreEncodedAndFailuresReported() throws Exception {
        String token = gts.login(connection).getValue();
        // The project name holds a space and a slash. Update and removal succeeding on it show the
        // name reaches the server intact as one name, and a second removal then gives 404.
        assertTrue(gts.addProject(connection, token, "my proj/x", null, null, null, null).getGeniResponseCode().isSuccess());
        assertTrue(gts.updateProject(connection, token, "my proj/x", null, null, null, "icon.png").getGeniResponseCode().isSuccess());
        assertTrue(gts.removeProject(connection, token, "my proj/x").getGeniResponseCode().isSuccess());
        assertEquals(404, gts.removeProject(connection, token, "my proj/x").getGeniResponseCode().getCode());

        // A server on a free port that answers every request with 503 and no body; the reply's
        // code reports this as busy.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        busy.start();
        try {
            HttpConnection busyConnection = new HttpConnection("http://127.0.0.1:" + busy.getAddress().getPort(), null, null);
            assertTrue(gts.queryAllResources(busyConnection, token).getGeniResponseCode().isBusy());
        } finally {
            busy.stop(0);
        }
        // With the GtsServer stopped nothing answers, and the call throws JFedException instead of
        // returning a reply.
        server.stop();
        assertThrows(JFedException.class, () -> gts.queryAllResources(connection, token));
    }
}
