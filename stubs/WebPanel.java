// Stand-in for the gateway's web panel (the "API domain" that the app signs in to), which is not
// here: a small in-memory server written from the app's own requests, for runs and tests.
// Run: java stubs/WebPanel.java <port> <site name> <login:password:gatewayId>...
// Message status: 0 pending, then what the app reports (4 sent, 3 failed). SIM status: 1 on, 2 off.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WebPanel {
    public static class Sim {
        public int id, gatewayId, interval, remaining, sendLimit, status, polls;
        public String countryCode, number;
    }

    public static class Message {
        public int id, simId, status;
        public String to, text, response;
    }

    private static final String[] SIM_FIELDS = {"country_code", "android_gateway_id", "sim_number",
            "time_interval", "sms_remaining", "send_sms", "status"};
    private final String siteName;
    private final Map<String, String[]> logins = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Sim> sims = new LinkedHashMap<>();
    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private final HttpServer server;
    private int lastMessageId;

    /** Serves on 127.0.0.1 (port 0: any free port); each device login is "name:password:gatewayId". */
    public WebPanel(int port, String siteName, String... deviceLogins) throws IOException {
        this.siteName = siteName;
        for (String login : deviceLogins) {
            String[] parts = login.split(":");
            logins.put(parts[0], new String[]{parts[1], parts[2]});
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WebPanel panel = new WebPanel(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
        System.out.println("Web panel stand-in on " + panel.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The panel's own side: queues a message for a SIM and gives its id. */
    public synchronized int queue(int simId, String to, String text) {
        Message message = new Message();
        message.id = ++lastMessageId;
        message.simId = simId;
        message.to = to;
        message.text = text;
        messages.put(message.id, message);
        return message.id;
    }

    /** The panel's own side: withdraws a queued message, so that a later report of it is refused. */
    public synchronized void withdraw(int id) {
        messages.remove(id);
    }

    public synchronized Sim sim(int id) {
        return sims.get(id);
    }

    public synchronized Message message(int id) {
        return messages.get(id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
        in.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        int code = 200;
        Object out;
        if (path.equals("/api/init")) {
            out = map("site_name", siteName);
        } else if (path.equals("/api/login")) {
            out = login(in);
        } else if (path.startsWith("/api/") && (auth == null || !tokens.containsKey(auth.replaceFirst("^Bearer ", "")))) {
            code = 401;
            out = map("status", false, "error", "Not signed in");
        } else {
            switch (path) {
                case "/api/sim/update": out = updateSim(in); break;
                case "/api/sim/status/update": out = updateSimStatus(in); break;
                case "/api/sms/logs": out = pending(in); break;
                case "/api/sms/status/update": out = updateMessage(in); break;
                case "/panel/messages":
                    out = in.containsKey("sim")
                            ? map("status", true, "id", queue(Integer.parseInt(in.get("sim")), in.get("to"), in.get("message")))
                            : map("messages", list(messages.values()));
                    break;
                case "/panel/sims": out = map("sims", list(sims.values())); break;
                default: code = 404; out = map("status", false, "error", "No route " + path);
            }
        }
        byte[] body = json(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object login(Map<String, String> in) {
        String[] device = logins.get(in.getOrDefault("name", ""));
        if (device == null || !device[0].equals(in.get("password"))) {
            return map("status", false, "error", "Wrong login or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, Integer.parseInt(device[1]));
        return map("status", true, "token", token, "android_gateway_id", Integer.parseInt(device[1]));
    }

    private Object updateSim(Map<String, String> in) {
        for (String field : SIM_FIELDS) {
            if (in.getOrDefault(field, "").isEmpty()) {
                return map("status", false, "data", map("message", field + " is required"));
            }
        }
        int gatewayId = Integer.parseInt(in.get("android_gateway_id"));
        Sim sim = sims.values().stream()
                .filter(s -> s.gatewayId == gatewayId && s.number.equals(in.get("sim_number")))
                .findFirst().orElseGet(Sim::new);
        if (sim.id == 0) {
            sim.id = sims.size() + 1;
            sims.put(sim.id, sim);
        }
        sim.gatewayId = gatewayId;
        sim.countryCode = in.get("country_code");
        sim.number = in.get("sim_number");
        sim.interval = Integer.parseInt(in.get("time_interval"));
        sim.remaining = Integer.parseInt(in.get("sms_remaining"));
        sim.sendLimit = Integer.parseInt(in.get("send_sms"));
        sim.status = Integer.parseInt(in.get("status"));
        return map("status", true, "android_gateway_sim_id", sim.id);
    }

    private Object updateSimStatus(Map<String, String> in) {
        boolean known = false;
        for (String id : in.getOrDefault("id", "").split(",")) {
            Sim sim = id.matches("\\d+") ? sims.get(Integer.parseInt(id)) : null;
            if (sim != null) {
                sim.status = Integer.parseInt(in.get("status"));
                known = true;
            }
        }
        return map("status", known);
    }

    private Object pending(Map<String, String> in) {
        int simId = Integer.parseInt(in.getOrDefault("android_gateway_sim_id", "0"));
        if (sims.containsKey(simId)) {
            sims.get(simId).polls++;
        }
        List<Object> logs = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.simId == simId && m.status == 0) {
                logs.add(map("id", m.id, "to", m.to, "message", m.text));
            }
        }
        return map("status", true, "smsLogs", logs);
    }

    private Object updateMessage(Map<String, String> in) {
        Message message = messages.get(Integer.parseInt(in.getOrDefault("id", "0")));
        if (message == null) {
            return map("status", false);
        }
        message.status = Integer.parseInt(in.get("status"));
        message.response = in.get("response_gateway");
        return map("status", true);
    }

    private static List<Object> list(Iterable<?> records) {
        List<Object> out = new ArrayList<>();
        for (Object record : records) {
            Map<String, Object> fields = new LinkedHashMap<>();
            for (java.lang.reflect.Field field : record.getClass().getFields()) {
                try {
                    fields.put(field.getName(), field.get(record));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            out.add(fields);
        }
        return out;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> values = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return values;
        }
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            List<String> fields = new ArrayList<>();
            ((Map<?, ?>) value).forEach((k, v) -> fields.add(json(k) + ":" + json(v)));
            return "{" + String.join(",", fields) + "}";
        }
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            ((List<?>) value).forEach(v -> items.add(json(v)));
            return "[" + String.join(",", items) + "]";
        }
        if (value instanceof String) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
        return String.valueOf(value);
    }
}
