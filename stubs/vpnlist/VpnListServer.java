// Stand-in for the public "VPN Gate" server list (which this machine can't reach): a local HTTP
// server on 127.0.0.1 answering GET with that service's CSV shape, built at each request from the
// .ovpn files of a folder named CC-host-score[-speed].ovpn.
package vpnlist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class VpnListServer {
    private static final String CRLF = "\r\n";
    private static final String HEADER = "#HostName,IP,Score,Ping,Speed,CountryLong,CountryShort,"
            + "NumVpnSessions,Uptime,TotalUsers,TotalTraffic,LogType,Operator,Message,OpenVPN_ConfigData_Base64";
    private static final Pattern FILE_NAME =
            Pattern.compile("([A-Za-z]{2})-([A-Za-z0-9_.]+)-(\\d+)(?:-(\\d+))?\\.ovpn");

    private final Path folder;
    private final HttpServer server;

    private VpnListServer(Path folder, HttpServer server) {
        this.folder = folder;
        this.server = server;
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port). */
    public static VpnListServer start(Path folder, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        VpnListServer s = new VpnListServer(folder, http);
        // Every request path gets the list, not only the one url() returns.
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/api/iphone/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body = buildList().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private String buildList() throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("*vpn_servers").append(CRLF).append(HEADER).append(CRLF);
        List<Path> files = new ArrayList<>();
        if (Files.isDirectory(folder)) {
            try (Stream<Path> list = Files.list(folder)) {
                list.forEach(files::add);
            }
        }
        Collections.sort(files);
        for (Path f : files) {
            Matcher m = FILE_NAME.matcher(f.getFileName().toString());
            if (!m.matches() || !Files.isRegularFile(f)) continue;
            byte[] content = Files.readAllBytes(f);
            String country = m.group(1);
            String speed = m.group(4) != null ? m.group(4) : "0";
            // Ping is fixed at 10, and sessions, uptime, users and traffic are fixed at 0, where
            // the public list reports measured values; CountryLong repeats the two-letter code
            // instead of a full country name.
            sb.append(String.join(",",
                    m.group(2),                                   // HostName
                    remoteHost(new String(content, StandardCharsets.UTF_8)), // IP
                    m.group(3),                                   // Score
                    "10",                                         // Ping
                    speed,                                        // Speed
                    country,                                      // CountryLong
                    country,                                      // CountryShort
                    "0", "0", "0", "0",                           // sessions, uptime, users, traffic
                    "2weeks",                                     // LogType
                    "", "",                                       // Operator, Message
                    Base64.getEncoder().encodeToString(content)))
              .append(CRLF);
        }
        sb.append("*").append(CRLF);
        return sb.toString();
    }

    /** Host of the first "remote" line, or 127.0.0.1. */
    private static String remoteHost(String config) {
        for (String line : config.split("\r?\n")) {
            String[] args = line.trim().split("\\s+");
            // The IP column takes this argument as written, so it may be a host name, while the
            // public list gives a numeric address.
            if (args.length >= 2 && args[0].equals("remote")) return args[1];
        }
        return "127.0.0.1";
    }

    /** Usage: VpnListServer FOLDER [PORT] (default port 8089). Runs until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java vpnlist.VpnListServer FOLDER [PORT]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        VpnListServer s = start(Paths.get(args[0]), port);
        System.out.println(s.url());
    }
}
