// Stand-in for the app's gift server: POST /redeemGift gives 200 and the type of a code a test gave to issue(),
// then 409; others get 404. Run: java stubs/GiftServer.java port
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;

class GiftServer {
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    private final Set<String> redeemed = new HashSet<>();
    private final HttpServer server;

    GiftServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/redeemGift", exchange -> {
            Matcher match = Pattern.compile("\"code\"\\s*:\\s*\"([^\"]*)").matcher(new String(exchange.getRequestBody().readAllBytes()));
            String code = match.find() ? match.group(1) : "", type = issued.getOrDefault(code, "");
            int status = type.isEmpty() ? 404 : redeemed.add(code) ? 200 : 409;
            String body = String.format("{\"ResponseCode\":%d,\"Message\":\"%s\",\"subscriptionType\":\"%s\"}", status,
                    status == 200 ? "Redeemed." : status == 404 ? "Unknown gift code." : "Gift code already redeemed.", type);
            byte[] reply = ("{\"Status\":\"OK\",\"HTTPResponse\":\"200\",\"Body\":\"" + body.replace("\"", "\\\"") + "\"}").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    void issue(String code, String subscriptionType) {
        issued.put(code, subscriptionType);
    }

    void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new GiftServer(Integer.parseInt(args[0]));
    }
}
