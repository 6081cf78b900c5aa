/*
 * Stand-in for the report RPC gateway (Alipay mrpc, security-center services), which can't be had.
 * A small com.sun.net.httpserver server on 127.0.0.1: it takes the mrpc client's POSTs
 * {"operationType": "<Interface>.<method>", "params": [...]}, answers DataReportService.reportData
 * (accept or refuse, with a result code) and BugTrackMessageService.logCollect (records the log).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RpcGatewayServer {
    private final HttpServer server;
    private final ExecutorService executor;

    private final List<String> reports = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private String refuseReportCode;
    private boolean refuseLogs;
    private int accepted;

    private RpcGatewayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "rpc-gateway-standin");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a gateway on 127.0.0.1 with a free port that accepts every report and log. */
    public static RpcGatewayServer start() {
        try {
            RpcGatewayServer s = new RpcGatewayServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("rpc gateway stand-in could not start", e);
        }
    }

    /** The gateway URL, the endpoint for DataReporterFactory.getReporter. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- test hooks ----

    /** Makes reportData refuse with this result code; null accepts again. */
    public synchronized void refuseReports(String resultCode) {
        refuseReportCode = resultCode;
    }

    /** Makes logCollect answer {"success":false} without recording. */
    public synchronized void refuseLogs(boolean refuse) {
        refuseLogs = refuse;
    }

    /** JSON of every report request received, accepted or refused. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** The log texts taken by logCollect. */
    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    // ---- gateway ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("POST only"));
                return;
            }
            JsonObject call;
            try (InputStream in = exchange.getRequestBody()) {
                call = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, error("body is not a JSON object"));
                return;
            }
            String operation = call.has("operationType") ? call.get("operationType").getAsString() : "";
            JsonArray params = call.has("params") && call.get("params").isJsonArray()
                    ? call.getAsJsonArray("params") : new JsonArray();
            switch (operation) {
                case "DataReportService.reportData":
                    send(exchange, 200, reportData(params));
                    break;
                case "BugTrackMessageService.logCollect":
                    send(exchange, 200, logCollect(params));
                    break;
                default:
                    send(exchange, 404, error("unknown operationType " + operation));
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject reportData(JsonArray params) {
        JsonObject answer = new JsonObject();
        if (params.size() != 1 || !params.get(0).isJsonObject()) {
            answer.addProperty("success", false);
            answer.addProperty("resultCode", "bad request: one report object expected");
            return answer;
        }
        reports.add(params.get(0).toString());
        if (refuseReportCode != null) {
            answer.addProperty("success", false);
            answer.addProperty("resultCode", refuseReportCode);
        } else {
            accepted++;
            answer.addProperty("success", true);
            answer.addProperty("resultCode", "accepted:" + accepted);
        }
        return answer;
    }

    private synchronized JsonObject logCollect(JsonArray params) {
        String text = params.size() == 1 ? logText(params.get(0)) : null;
        boolean take = !refuseLogs && text != null && !text.isEmpty();
        if (take) {
            logs.add(text);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", take);
        return answer;
    }

    /** The log inside the client's payload {"log": text, ...}, or the plain string sent. */
    private static String logText(JsonElement param) {
        if (param == null || !param.isJsonPrimitive()) {
            return null;
        }
        String payload = param.getAsString();
        try {
            JsonElement parsed = JsonParser.parseString(payload);
            if (parsed.isJsonObject()) {
                JsonElement log = parsed.getAsJsonObject().get("log");
                return log == null || log.isJsonNull() ? null : log.getAsString();
            }
        } catch (RuntimeException notJson) {
            // a plain text log
        }
        return payload;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
