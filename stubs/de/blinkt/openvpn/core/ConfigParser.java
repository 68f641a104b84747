// Stand-in for the OpenVPN engine library's ConfigParser: only what this app calls; no tunnel.
// Reads remote/proto/port/auth-user-pass; skips comments and inline <tag>...</tag> blocks.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        private static final long serialVersionUID = 1L;

        public ConfigParseError(String msg) {
            super(msg);
        }
    }

    private String remoteHost;
    private Integer remotePort;   // from the remote line
    private String remoteProto;   // from the remote line
    private int port = 1194;      // from a "port" line
    private String proto = "udp"; // from a "proto" line
    private boolean authUserPass;

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String inlineTag = null;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (inlineTag != null) {
                if (line.equals("</" + inlineTag + ">")) inlineTag = null;
                continue;
            }
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) continue;
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                // Inline contents are thrown away, while the library keeps them (a CA block, for
                // example) in the profile.
                inlineTag = line.substring(1, line.length() - 1);
                continue;
            }
            // Splits on whitespace only, whereas the library's parser also honours quotes and
            // backslash escapes, so a quoted argument containing spaces comes out differently
            // here.
            String[] args = line.split("\\s+");
            String directive = args[0].toLowerCase();
            switch (directive) {
                case "remote":
                    if (args.length < 2) throw new ConfigParseError("remote without a host");
                    // The library keeps every remote as its own connection; later ones are dropped
                    // here.
                    if (remoteHost != null) break; // the first remote wins
                    remoteHost = args[1];
                    if (args.length > 2) remotePort = parsePort(args[2]);
                    if (args.length > 3) remoteProto = args[3];
                    break;
                case "port":
                    if (args.length > 1) port = parsePort(args[1]);
                    break;
                case "proto":
                    if (args.length > 1) proto = args[1];
                    break;
                case "auth-user-pass":
                    authUserPass = true;
                    break;
                default:
                    break; // other directives are not needed here
            }
        }
        if (inlineTag != null) throw new ConfigParseError("unterminated <" + inlineTag + "> block");
    }

    public VpnProfile convertProfile() throws ConfigParseError, IOException {
        if (remoteHost == null) throw new ConfigParseError("no remote in config");
        VpnProfile profile = new VpnProfile("converted Profile");
        profile.mServerName = remoteHost;
        profile.mServerPort = remotePort != null ? remotePort : port;
        String p = (remoteProto != null ? remoteProto : proto).toLowerCase();
        profile.mUseUdp = !p.startsWith("tcp");
        profile.mAuthUserPass = authUserPass;
        return profile;
    }

    private static int parsePort(String s) throws ConfigParseError {
        try {
            int p = Integer.parseInt(s);
            if (p < 1 || p > 65535) throw new ConfigParseError("port out of range: " + s);
            return p;
        } catch (NumberFormatException e) {
            throw new ConfigParseError("bad port: " + s);
        }
    }
}
