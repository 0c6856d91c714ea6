package stubs.gts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the testbed-service (GTS) REST server, which commands other machines and is not
 * rebuilt here. It answers the requests of 005's GtsRest from what it holds in memory: users,
 * projects, infrastructures, types, resources and reservations. GET /session/login checks the basic
 * credentials it was started with and hands out a token; every other call must carry it in
 * X-gts-token. Replies are JSON.
 *
 * Run: GtsServer PORT USER PASSWORD
 */
public class GtsServer {
    private final String user;
    private final String password;
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextReservation = new AtomicInteger(1);
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> projects = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> infrastructures = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> types = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> resources = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> reservations = new ConcurrentHashMap<>();

    public GtsServer(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        users.put(user, new JSONObject().put("login", user));
        infrastructures.put("local", new JSONObject().put("id", "local").put("location", "this machine"));
        for (int i = 1; i <= 3; i++)
            resources.put("host" + i, new JSONObject().put("id", "host" + i).put("type", "host").put("infrastructure", "local"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: GtsServer PORT USER PASSWORD");
            System.exit(1);
        }
        GtsServer server = new GtsServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("GTS REST server on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** One route: method and path pattern, answered from the path groups and the form fields. */
    private interface Route {
        Object answer(Matcher path, Map<String, String> form);
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();

    {
        routes.put("GET /query/taasUser/([^/]+)", (p, f) -> users.get(g(p, 1)));
        routes.put("GET /query/taasUsers", (p, f) -> new JSONArray(users.values()));
        routes.put("GET /query/taasProject/([^/]+)", (p, f) -> projects.get(g(p, 1)));
        routes.put("GET /query/taasProjects", (p, f) -> new JSONArray(projects.values()));
        routes.put("POST /add/taasProject", (p, f) -> projects.containsKey(f.get("projectName")) ? null : saveProject(f.get("projectName"), f));
        routes.put("POST /update/taasProject/([^/]+)", (p, f) -> projects.containsKey(g(p, 1)) ? saveProject(g(p, 1), f) : null);
        routes.put("DELETE /remove/taasProject/([^/]+)", (p, f) -> projects.remove(g(p, 1)));
        routes.put("GET /query/infrastructure/([^/]+)", (p, f) -> infrastructures.get(g(p, 1)));
        routes.put("GET /query/infrastructures", (p, f) -> new JSONArray(infrastructures.values()));
        routes.put("GET /query/types/([^/]+)/([^/]+)", (p, f) -> types.get(g(p, 2) + "/" + g(p, 1)));
        routes.put("GET /query/types/([^/]+)", (p, f) -> filter(types, "project", g(p, 1)));
        routes.put("POST /define", (p, f) -> defineType(f.get("script"), f.get("project")));
        routes.put("POST /undefine", (p, f) -> types.remove(f.get("project") + "/" + f.get("type")));
        routes.put("GET /query/reservations/([^/]+)", (p, f) -> filter(reservations, "project", g(p, 1)));
        routes.put("GET /query/resources/([^/]+)", (p, f) -> resourcesOfProject(g(p, 1)));
        routes.put("GET /query/all-resources", (p, f) -> new JSONArray(resources.values()));
        routes.put("GET /query/resource/([^/]+)", (p, f) -> resources.get(g(p, 1)));
        routes.put("POST /reserve/resource", (p, f) -> resources.containsKey(f.get("id")) && projects.containsKey(f.get("project"))
                ? reserve(f.get("project"), "resource", f.get("id")) : null);
        routes.put("POST /reserve/type", (p, f) -> types.containsKey(f.get("project") + "/" + f.get("type"))
                ? reserve(f.get("project"), "type", f.get("type")) : null);
        routes.put("POST /activate/reservation", (p, f) -> setState(f.get("id"), "active"));
        routes.put("POST /deactivate/reservation", (p, f) -> setState(f.get("id"), "inactive"));
        routes.put("POST /release/reservation", (p, f) -> reservations.remove(f.get("id")));
        // LDAP-style query: the resources of the project whose attributes match "key=value".
        routes.put("GET /query/([^/=]+)=([^/]+)/([^/]+)", (p, f) -> {
            JSONArray res = new JSONArray();
            resourcesOfProject(g(p, 3)).forEach(o -> {
                if (g(p, 2).equals(((JSONObject) o).optString(g(p, 1), null)))
                    res.put(o);
            });
            return res;
        });
    }

    /** A path part, form-decoded as GtsRest encodes it. */
    private static String g(Matcher path, int group) {
        return URLDecoder.decode(path.group(group), StandardCharsets.UTF_8);
    }

    private JSONObject saveProject(String name, Map<String, String> form) {
        JSONObject project = new JSONObject().put("id", name);
        for (String field : new String[]{"VPNUserName", "users", "icon"})
            if (form.containsKey(field))
                project.put(field, field.equals("users") ? new JSONArray(form.get(field).split("\n")) : form.get(field));
        projects.put(name, project);
        return project;
    }

    /** A type is defined by a script whose first word after "type" names it. */
    private JSONObject defineType(String script, String project) {
        Matcher name = Pattern.compile("type\\s+(\\w+)").matcher(script == null ? "" : script);
        if (!name.find() || !projects.containsKey(project))
            return null;
        JSONObject type = new JSONObject().put("name", name.group(1)).put("project", project).put("script", script);
        types.put(project + "/" + name.group(1), type);
        return type;
    }

    private JSONObject reserve(String project, String kind, String what) {
        String id = "res" + nextReservation.getAndIncrement();
        JSONObject reservation = new JSONObject().put("id", id).put("project", project).put(kind, what).put("state", "reserved");
        reservations.put(id, reservation);
        return reservation;
    }

    private JSONObject setState(String id, String state) {
        JSONObject reservation = reservations.get(id);
        return reservation == null ? null : reservation.put("state", state);
    }

    private JSONArray resourcesOfProject(String project) {
        JSONArray res = new JSONArray();
        for (JSONObject reservation : reservations.values())
            if (project.equals(reservation.optString("project")) && reservation.has("resource"))
                res.put(resources.get(reservation.getString("resource")));
        return res;
    }

    private static JSONArray filter(Map<String, JSONObject> items, String key, String value) {
        JSONArray res = new JSONArray();
        items.values().stream().filter(o -> value.equals(o.optString(key))).forEach(res::put);
        return res;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.equals("/session/login")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
                if (!expected.equals(auth)) {
                    exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"gts\"");
                    answer(exchange, 401, "login required");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                answer(exchange, 200, token);
                return;
            }
            if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("X-gts-token")))) {
                answer(exchange, 401, "no valid X-gts-token");
                return;
            }
            Map<String, String> form = readForm(exchange);
            for (Map.Entry<String, Route> route : routes.entrySet()) {
                String[] methodAndPattern = route.getKey().split(" ", 2);
                Matcher matcher = Pattern.compile(methodAndPattern[1]).matcher(path);
                if (methodAndPattern[0].equals(exchange.getRequestMethod()) && matcher.matches()) {
                    Object result = route.getValue().answer(matcher, form);
                    answer(exchange, result == null ? 404 : 200, result == null ? "not found or not allowed" : result.toString());
                    return;
                }
            }
            answer(exchange, 404, "no such call");
        } finally {
            exchange.close();
        }
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type == null || !type.contains("boundary="))
            return form;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split >= 0 && name.find())
                form.put(name.group(1), part.substring(split + 4, part.length() - 2));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
