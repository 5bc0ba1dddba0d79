/*
 * Tests how HttpTask turns a reply into onSuccess or onException. A local HTTP server answers
 * every path with the status and body last set by call(). call() resets result and then polls
 * until the listener has filled it in.
 */
package zhg.com.fojiao_xinzhongban;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;

import static org.junit.Assert.assertEquals;

/** How HttpTask maps a reply onto its listener. */
public class HttpTaskTest extends AppTest {
    private HttpServer server;
    private volatile int status;
    private volatile String body;
    private String result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; call() reads it back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 5);
        server.createContext("/", exchange -> {
            // Reads the reply body when the request arrives, so call() must set status and body
            // before executing the task.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String call(int status, String body, String payload) throws InterruptedException {
        this.status = status;
        this.body = body;
        // Cleared first so the wait cannot return a result left over from the previous call.
        result = null;
        new HttpTask(7, new HttpTaskListener() {
            @Override
            public void onSuccess(int id, String info) {
                result = "success " + id + ": " + info;
            }

            @Override
            public void onException(int id, String error) {
                result = "exception " + id + ": " + error;
            }
        }).execute("http://localhost:" + server.getAddress().getPort() + "/httpAnyAction", payload);
        await(() -> result != null);
        return result;
    }

    @Test
    public void replyIsMappedByStatusAndContent() throws Exception {
        // The content is sent Base64-encoded, and the listener must get it decoded as UTF-8 text.
        String content = Base64.getEncoder().encodeToString("{\"a\":\"佛\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("success 7: {\"a\":\"佛\"}", call(200, "{\"status\":\"true\",\"content\":\"" + content + "\"}", "{}"));
        assertEquals("success 7: {\"a\":\"佛\"}", call(200, "{\"content\":\"" + content + "\"}", "{}"));
        // With "status" true but no "content", the success value is the literal "true".
        assertEquals("success 7: true", call(200, "{\"status\":\"true\"}", "{}"));
        // Status "false" yields the "message" text as the error, even when content is present.
        assertEquals("exception 7: 密码错误", call(200, "{\"status\":\"false\",\"content\":\"" + content + "\",\"message\":\"密码错误\"}", "{}"));
        assertEquals("exception 7: 无内容", call(200, "{\"message\":\"无内容\"}", "{}"));
    }

    @Test
    public void transportFailuresAreReported() throws Exception {
        assertEquals("exception 7: 网络加载慢，请稍后再试！", call(500, "oops", "{}"));
        // An empty payload reports the same network error, even though the server would answer
        // 200.
        assertEquals("exception 7: 网络加载慢，请稍后再试！", call(200, "{\"status\":\"true\"}", ""));
        server.stop(0);
        // With the server stopped, the connection fails and the error text is empty.
        assertEquals("exception 7: ", call(200, "", "{}"));
    }
}
