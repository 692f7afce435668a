// Stand-in for the parking back end the project doesn't have: the request parameters of one call.
package parkserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * Form parameters of one request (query string merged with the body). The app hand-builds its
 * bodies and mostly does not URL-encode them, so parsing is tolerant: UTF-8, {@code %XX} and
 * {@code +} decoded where valid, anything else kept literally.
 */
final class Form extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;
    /** Client address, and the token header if the client sent one (the app sends none). */
    String ip = "", token;

    /** The trimmed value, or null when the parameter is missing or empty ("" means "not given"). */
    String opt(String key) {
        String v = get(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    /** Adds the pairs of an {@code a=1&b=2} string; later pairs win. */
    void parse(String raw) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty()) put(k, v);
        }
    }

    static String decode(String s) {
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        for (int i = 0; i < in.length; i++) {
            int b = in[i];
            if (b == '+') out.write(' ');
            else if (b == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else out.write(b);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit(c, 16);
    }
}
