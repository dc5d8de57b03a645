package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server, which cannot be had: ads.php, detailsw.php, check.php and the files
 * of its data folder, over HTTPS on 127.0.0.1:443. Every reply is computed from the request and the data
 * folder. The certificate is made at the first start and only this JVM trusts it: the start points
 * javax.net.ssl.trustStore at a store holding only that certificate.
 */
public final class AppServer implements HttpHandler {
    public static final Path DATA = Paths.get("stubs/server/data");
    private static final char[] PASSWORD = "appserver".toCharArray();
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern VIDEO = Pattern.compile("<(?:video|source)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static KeyStore keyStore;
    private static OkHttpClient client;

    /** The path of each request, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpsServer server;
    private final Path data;

    private AppServer(Path data) throws Exception {
        this.data = data;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this);
        server.start();
    }

    /** Starts serving the given data folder; the app reaches it at the host "localhost". */
    public static synchronized AppServer start(Path data) throws Exception {
        if (keyStore == null) trustNewCertificate();
        return new AppServer(data);
    }

    public void stop() {
        server.stop(0);
    }

    private static void trustNewCertificate() throws Exception {
        Path dir = Files.createTempDirectory("appserver");
        Path keys = dir.resolve("server.p12");
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "7",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keys.toString(), "-storepass", new String(PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("localhost", keyStore.getCertificate("localhost"));
        Path trust = dir.resolve("trust.p12");
        try (OutputStream out = new FileOutputStream(trust.toFile())) {
            trusted.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        client = new OkHttpClient();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            if (path.equals("/ads.php")) reply(exchange, 200, "application/json", ads(form.get("r"), form.get("p")));
            else if (path.equals("/detailsw.php")) reply(exchange, 200, "application/json", details());
            else if (path.equals("/check.php")) reply(exchange, 200, "application/json", check(form.get("u")));
            else {
                String file = read(path.substring(1));
                if (file == null) reply(exchange, 404, "text/plain", "not found");
                else reply(exchange, 200, path.endsWith(".html") ? "text/html" : "application/octet-stream", file);
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The package's interstitials, banners and refresh period under the three keys it was given. */
    private String ads(String keyList, String packageName) throws Exception {
        String list = read("ads.json");
        JSONObject app = list == null || packageName == null ? null : new JSONObject(list).optJSONObject(packageName);
        JSONObject reply = new JSONObject();
        String[] keys = keyList == null ? new String[0] : keyList.split(",");
        if (app != null && keys.length == 3) {
            reply.put(keys[0], app.getJSONArray("interstitials"));
            reply.put(keys[1], app.getJSONArray("banners"));
            reply.put(keys[2], app.getInt("period"));
        }
        return reply.toString();
    }

    private String details() throws Exception {
        String home = read("home.html");
        return home == null ? "{}" : new JSONObject().put("html", home).toString();
    }

    /** The title and the video sources of the page at url. */
    private String check(String url) throws Exception {
        String page;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException(url + ": " + response.code());
            page = response.body().string();
        }
        Matcher title = TITLE.matcher(page);
        JSONObject reply = new JSONObject().put("title", title.find() ? title.group(1).trim() : url);
        List<JSONObject> sources = new ArrayList<>();
        Matcher video = VIDEO.matcher(page);
        while (video.find()) {
            String src = attribute(video.group(1), "src");
            if (src == null) continue;
            String stream = HttpUrl.get(url).resolve(src).toString();
            String ext = stream.substring(stream.lastIndexOf('.') + 1);
            String label = attribute(video.group(1), "label");
            sources.add(new JSONObject().put("format", label == null ? ext : label).put("url", stream).put("ext", ext));
        }
        if (sources.size() == 1) {
            return reply.put("info", 0).put("stream", sources.get(0).getString("url")).put("file", sources.get(0).getString("ext")).toString();
        }
        if (sources.isEmpty()) return reply.put("info", 0).put("stream", JSONObject.NULL).put("file", "").toString();
        return reply.put("info", 1).put("output", new JSONArray(sources)).toString();
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attributes);
        return m.find() ? m.group(1) : null;
    }

    /** A file of the data folder, or null when there is none. */
    private String read(String name) throws IOException {
        Path file = data.resolve(name).normalize();
        if (!file.startsWith(data.normalize()) || !Files.isRegularFile(file)) return null;
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static Map<String, String> readForm(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
