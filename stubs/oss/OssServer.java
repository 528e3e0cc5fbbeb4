// Stand-in for the Aliyun OSS service: stores objects put and deleted path style on port 80, serves their public links over https on port 443.
package oss;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OssServer {

    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            // Accepts writes without checking any signature, unlike OSS, which rejects unsigned
            // requests.
            if ("PUT".equals(exchange.getRequestMethod())) {
                OBJECTS.put(name, exchange.getRequestBody().readAllBytes());
            } else if ("DELETE".equals(exchange.getRequestMethod())) {
                OBJECTS.remove(name);
            }
            // Answers every method with 200 and no body, whereas OSS answers a delete with 204.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        http.start();

        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream("stubs/oss.p12"), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> {
            String bucket = exchange.getRequestHeaders().getFirst("Host").split("\\.")[0];
            byte[] body = OBJECTS.get(bucket + exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        https.start();
    }

}
