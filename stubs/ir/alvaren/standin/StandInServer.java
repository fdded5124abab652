/*
 * Stand-in for the app's backend server, which is not part of this tree and is not rebuilt. It
 * keeps its state in memory, seeded from stubs/standin-server.json, and answers the requests the
 * app sends through ConnectionsManager: POST /<request class name> with the request as JSON,
 * answered with {"type": answer class name, "body": answer}. Requests from any user but the
 * file's userId are refused with AUTH_KEY_UNREGISTERED.
 *
 * Run: java -cp <classes>:<gson jar> ir.alvaren.standin.StandInServer [port] [data file]
 */
package ir.alvaren.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private final HttpServer server;
    private final long userId;
    private JsonObject profile;
    private final JsonArray categories;
    private final JsonArray products;
    private int balance;
    private int premiumExpireDate;
    // charge requests by purchase token
    private final Map<String, JsonObject> charges = new HashMap<>();
    /**
     * Names of the requests received, in order.
     */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        userId = data.get("userId").getAsLong();
        profile = data.getAsJsonObject("profile");
        categories = data.getAsJsonArray("categories");
        products = data.getAsJsonArray("products");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts on this machine's loopback address; port 0 takes a free port.
     */
    public static StandInServer start(int port, String dataFile) throws IOException {
        StandInServer standInServer = new StandInServer(port, dataFile);
        standInServer.server.start();
        return standInServer;
    }

    public static void main(String[] args) throws IOException {
        StandInServer standInServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/standin-server.json");
        System.out.println("Stand-in server on " + standInServer.getAddress());
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject getProfile() {
        return profile.deepCopy();
    }

    /**
     * The charge request made with this purchase token, or null.
     */
    public synchronized JsonObject getCharge(String purchaseToken) {
        return charges.get(purchaseToken);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(1);
        received.add(method);
        JsonObject request;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            request = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject answer;
        if (!String.valueOf(userId).equals(exchange.getRequestHeaders().getFirst("X-User-Id"))) {
            answer = error(401, "AUTH_KEY_UNREGISTERED");
        } else {
            answer = answer(method, request);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.get("type").getAsString().equals("TL_error") ? answer.getAsJsonObject("body").get("code").getAsInt() : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String method, JsonObject request) {
        switch (method) {
            case "CZ_Req_GetBusinessProfile": {
                JsonObject body = profile.deepCopy();
                body.add("categories", categories.deepCopy());
                return typed("CZ_BusinessProfile", body);
            }
            case "CZ_Req_UpdateBusinessProfile": {
                JsonObject update = request.getAsJsonObject("profile");
                if (update == null) {
                    return error(400, "PROFILE_INVALID");
                }
                update.remove("categories");
                profile = update;
                return typed("TL_boolTrue", new JsonObject());
            }
            case "CZ_Req_IAB_GetProducts": {
                JsonObject body = new JsonObject();
                body.add("products", products.deepCopy());
                return typed("CZ_Resp_IAB_Products", body);
            }
            case "CZ_Req_IAB_ChargeBalance":
                return chargeBalance(request);
            default:
                return error(400, "METHOD_INVALID");
        }
    }

    /**
     * Adds the product's amount, and its premium days, once per purchase token.
     */
    private JsonObject chargeBalance(JsonObject request) {
        JsonObject product = null;
        for (JsonElement element : products) {
            if (element.getAsJsonObject().get("id").getAsInt() == request.get("productId").getAsInt()) {
                product = element.getAsJsonObject();
            }
        }
        if (product == null) {
            return error(400, "PRODUCT_INVALID");
        }
        JsonElement token = request.get("purchaseToken");
        if (token != null && charges.putIfAbsent(token.getAsString(), request) == null) {
            balance += product.get("amount").getAsInt();
            int premiumDays = product.get("premiumDays").getAsInt();
            if (premiumDays > 0) {
                int now = (int) (System.currentTimeMillis() / 1000L);
                premiumExpireDate = Math.max(premiumExpireDate, now) + premiumDays * 86400;
            }
        }
        if (balance == 0) {
            return typed("CZ_Resp_IAB_BalanceEmpty", new JsonObject());
        }
        JsonObject body = new JsonObject();
        body.addProperty("amount", balance);
        body.addProperty("premiumExpireDate", premiumExpireDate);
        return typed("CZ_Resp_IAB_BalanceAmount", body);
    }

    private static JsonObject typed(String type, JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.add("body", body);
        return answer;
    }

    private static JsonObject error(int code, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("text", text);
        return typed("TL_error", body);
    }
}
