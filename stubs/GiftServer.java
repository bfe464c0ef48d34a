// Stand-in for the app's gift server (see README): POST /redeemGift answers 200 with the subscription type of a
// code given to issue() (only tests issue codes), 409 once it is redeemed, 404 for others. Run: java stubs/GiftServer.java [port]
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;

public class GiftServer {
    private final Map<String, String> issued = new ConcurrentHashMap<>();
    private final Set<String> redeemed = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public GiftServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/redeemGift", exchange -> {
            Matcher match = Pattern.compile("\"code\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(exchange.getRequestBody().readAllBytes()));
            String code = match.find() ? match.group(1) : "", type = issued.getOrDefault(code, "");
            int status = type.isEmpty() ? 404 : redeemed.add(code) ? 200 : 409;
            String message = status == 200 ? "Gift code redeemed." : status == 404 ? "This gift code does not exist."
                    : "This gift code has already been redeemed.";
            byte[] reply = String.format("{\"Status\":\"OK\",\"HTTPResponse\":\"200\",\"Body\":\"{\\\"ResponseCode\\\":%d,"
                    + "\\\"Message\\\":\\\"%s\\\",\\\"subscriptionType\\\":\\\"%s\\\"}\"}", status, message, type).getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    public void issue(String code, String subscriptionType) {
        issued.put(code, subscriptionType);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new GiftServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
