// Part of the backend stand-in (see Backend): one answer of the server.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Reply {
    final boolean ok;
    final String message;
    final JSONObject content;

    private Reply(boolean ok, String message, JSONObject content) {
        this.ok = ok;
        this.message = message;
        this.content = content;
    }

    static Reply ok(JSONObject content) {
        return new Reply(true, "", content);
    }

    static Reply ok() {
        return ok(null);
    }

    /** The usual list answer: {"dataList": rows}. */
    static Reply list(Object rows) {
        JSONObject content = new JSONObject();
        content.put("dataList", rows);
        return ok(content);
    }

    static Reply fail(String message) {
        return new Reply(false, message, null);
    }

    /** A failure that still carries content. */
    static Reply refuse(JSONObject content, String message) {
        return new Reply(false, message, content);
    }

    /** HttpTask's envelope: content is the Base64 of the inner JSON. */
    String toEnvelope() {
        JSONObject reply = new JSONObject();
        reply.put("status", String.valueOf(ok));
        reply.put("message", message);
        if (content != null) {
            reply.put("content", Base64.getEncoder().encodeToString(content.toJSONString().getBytes(StandardCharsets.UTF_8)));
        }
        return reply.toJSONString();
    }

    /** The plain JSON that HttpUtils' callers read. */
    String toPlain() {
        JSONObject reply = content == null ? new JSONObject() : (JSONObject) content.clone();
        reply.put("status", String.valueOf(ok));
        reply.put("message", message);
        return reply.toJSONString();
    }
}
