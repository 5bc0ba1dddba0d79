// Part of the backend stand-in (see Backend): the chat server is Debian's prosody, started here
// on 127.0.0.1:5222 with a configuration of its own; the backend creates its accounts with
// prosodyctl. The module prosody/mod_single_session.lua gives one session per account.
package backend;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class Xmpp {
    private final File dir;
    private final File config;
    /** The backend's own session of each sender, with the resource "backend". */
    private final Map<String, XMPPConnection> senders = new HashMap<>();

    Xmpp() throws IOException {
        dir = Files.createTempDirectory("prosody").toFile();
        config = new File(dir, "prosody.cfg.lua");
        String modules = new File(System.getProperty("backend.dir", "stubs/backend"), "prosody").getAbsolutePath();
        String cfg = "pidfile = \"" + dir + "/prosody.pid\"\n"
                + "data_path = \"" + dir + "\"\n"
                + "certificates = \"" + dir + "\"\n"
                + "run_as_root = true\n"
                + "daemonize = false\n"
                + "log = { info = \"" + dir + "/prosody.log\" }\n"
                + "interfaces = { \"127.0.0.1\" }\n"
                + "c2s_ports = { " + port() + " }\n"
                + "s2s_ports = { }\n"
                + "c2s_require_encryption = false\n"
                + "allow_unencrypted_plain_auth = true\n"
                + "authentication = \"internal_plain\"\n"
                + "conflict_resolve = \"increment\"\n"
                + "plugin_paths = { \"" + modules + "\" }\n"
                + "online_file = \"" + dir + "/online\"\n"
                + "modules_enabled = { \"roster\"; \"saslauth\"; \"disco\"; \"ping\"; \"single_session\" }\n"
                + "VirtualHost \"" + Store.CHAT_DOMAIN + "\"\n";
        Files.write(config.toPath(), cfg.getBytes(StandardCharsets.UTF_8));
        final Process prosody = new ProcessBuilder("prosody", "--config", config.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port())) {
                return;
            } catch (IOException e) {
                if (i == 100 || !prosody.isAlive()) throw new IOException("prosody did not start, see " + dir, e);
                sleep();
            }
        }
    }

    static int port() {
        return Integer.getInteger("backend.xmpp.port", 5222);
    }

    /** Creates the account, or sets its password when it exists. */
    void register(String user, String password) {
        run("register", user, Store.CHAT_DOMAIN, password);
    }

    /** Delivers a chat message from the sender's account, with the extension given as XML. */
    synchronized void send(String sender, String password, String receiver, String body, final String extension) throws XMPPException {
        XMPPConnection connection = senders.get(sender);
        if (connection == null || !connection.isAuthenticated()) {
            connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", port(), Store.CHAT_DOMAIN));
            connection.connect();
            connection.login(sender, password, "backend");
            senders.put(sender, connection);
        }
        Message message = new Message(receiver + "@" + Store.CHAT_DOMAIN, Message.Type.chat);
        message.setBody(body);
        message.addExtension(new PacketExtension() {
            public String getElementName() {
                return "x";
            }

            public String getNamespace() {
                return "zhg:xmpp:message";
            }

            public String toXML() {
                return extension;
            }
        });
        connection.sendPacket(message);
    }

    /** Whether the account has a session on the server. */
    public boolean isOnline(String user) {
        File online = new File(dir, "online");
        try {
            return online.exists() && Files.readAllLines(online.toPath()).contains(user);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private void run(String... args) {
        List<String> command = new java.util.ArrayList<>(Arrays.asList("prosodyctl", "--config", config.getPath()));
        command.addAll(Arrays.asList(args));
        try {
            new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, "prosodyctl.log")).start().waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
