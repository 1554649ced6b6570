// Stand-in for the tips server: a small HTTP server on localhost that answers ListMatchGM and
// SaveGoogleLoginGM from a JSON file of matches and users, keeping new users in memory.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsServer {
    public final JSONArray matches;
    public final JSONArray users;
    private final String token;
    private final HttpServer server;

    public TipsServer(int port, String token, String data) throws IOException, JSONException {
        JSONObject json = new JSONObject(data);
        matches = json.getJSONArray("matches");
        users = json.getJSONArray("users");
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ListMatchGM", exchange -> answer(exchange, "ListMatchGMResult"));
        server.createContext("/SaveGoogleLoginGM", exchange -> answer(exchange, "SaveGoogleLoginGMResult"));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String name) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject result = new JSONObject().put("Result", false).put("Message", "Invalid token.");
            if (token.equals(request.optString("token")))
                result = name.startsWith("List") ? listMatches(request) : saveLogin(request);
            body = new JSONObject().put(name, result).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body.length == 0 ? 400 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject listMatches(JSONObject request) throws JSONException {
        JSONArray datas = new JSONArray();
        for (int i = 0; i < matches.length(); i++) {
            if (matches.getJSONObject(i).getInt("UserAppId") == request.getInt("userAppIndex"))
                datas.put(matches.getJSONObject(i));
        }
        return new JSONObject().put("Result", true).put("Message", datas.length() == 0 ? "There are no tips yet." : "")
                .put("Datas", datas);
    }

    private synchronized JSONObject saveLogin(JSONObject request) throws JSONException {
        String eMail = request.optString("eMail");
        if (eMail.isEmpty())
            return new JSONObject().put("Result", false).put("Message", "An eMail is needed to sign in.");
        JSONObject user = null;
        int nextId = 1;
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("EMail").equals(eMail))
                user = users.getJSONObject(i);
            nextId = Math.max(nextId, users.getJSONObject(i).getInt("UserId") + 1);
        }
        if (user == null) {
            user = new JSONObject().put("UserId", nextId).put("Name", request.optString("name"))
                    .put("Surname", "").put("EMail", eMail).put("IsApprove", true).put("UserAppIds", "1")
                    .put("Message", "").put("ImgUrl", request.optString("imgUrl")).put("IsBanned", false);
            users.put(user);
        }
        return new JSONObject().put("Result", true).put("Message", "").put("Data", user);
    }
}
