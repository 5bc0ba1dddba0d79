// Stand-in for the app's own server, which can't be had: a small HTTP server on this machine that
// speaks HttpTask's protocol (Base64 JSON in logistics_interface, data_digest checked, reply
// {status, content: Base64(JSON), message}) and HttpUtils' plain form posts, on http (port 80)
// and https (port 443, with its own certificate), and answers every call from the users and data
// it holds in memory. The hosts named in the code reach it through
// the JVM setting jdk.net.hosts.file (stubs/backend/hosts).
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    /** The shared secret that HttpTask appends to the JSON before digesting it. */
    static final String SECRET = "LOGISTICS_SECRET_PLACEHOLDER";

    private static Backend running;

    public final Store store = new Store();
    public Xmpp xmpp;
    private HttpServer server;
    private com.sun.net.httpserver.HttpsServer https;

    /** The backend's own certificate for its https hosts (tls/backend.jks); tls/truststore.jks holds it for the clients. */
    private static javax.net.ssl.SSLContext tls() throws IOException {
        try {
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(new java.io.File(System.getProperty("backend.dir", "stubs/backend"), "tls/backend.jks"))) {
                keys.load(in, "backendpw".toCharArray());
            }
            javax.net.ssl.KeyManagerFactory factory = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, "backendpw".toCharArray());
            javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the backend on port 80 of this machine once per JVM and returns it. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend backend = new Backend();
            backend.xmpp = new Xmpp();
            backend.store.xmpp = backend.xmpp;
            for (Store.User master : backend.store.masters()) backend.store.setPassword(master, master.password);
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 80)), 50);
            backend.server.createContext("/", backend::handle);
            backend.server.start();
            backend.https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.https.port", 443)), 50);
            backend.https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls()));
            backend.https.createContext("/", backend::handle);
            backend.https.start();
            running = backend;
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/")) {
            byte[] file = store.files.get(action);
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        byte[] request = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new HashMap<>();
        byte[] file = null;
        if (type.startsWith("multipart/form-data")) {
            file = parseMultipart(request, type.substring(type.indexOf("boundary=") + 9).split(";")[0], form);
        } else {
            form = parseForm(new String(request, StandardCharsets.UTF_8));
        }
        String reply;
        String envelope = form.get("logistics_interface");
        if (file != null) {
            reply = store.upload(form, file).toPlain();
        } else if (envelope != null) {
            String json = new String(Base64.getDecoder().decode(envelope), StandardCharsets.UTF_8);
            String digest = new String(Base64.getDecoder().decode(form.get("data_digest")), StandardCharsets.UTF_8);
            Reply result = digest.equals(md5(json + SECRET).toUpperCase())
                    ? store.call(action, JSONObject.parseObject(json)) : Reply.fail("签名错误");
            reply = result.toEnvelope();
        } else {
            reply = store.call(action, new JSONObject(new HashMap<String, Object>(form))).toPlain();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Puts the text parts of a multipart body into form and returns the bytes of its file part. */
    static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> form) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            int at = headers.indexOf("name=\"") + 6;
            String name = headers.substring(at, headers.indexOf('"', at));
            if (headers.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the backend alone and keeps it running. */
    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend listening on 127.0.0.1:" + Integer.getInteger("backend.port", 80));
    }
}
