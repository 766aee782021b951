// Replacement of the app's server used for runs and tests: reads the fields and files of a request body.
package server;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Form {
    final Map<String, String> text = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    String get(String name) {
        String v = text.get(name);
        return v == null ? "" : v;
    }

    Form(String contentType, String query, byte[] body) {
        if (query != null) urlEncoded(query);
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/form-data")) multipart(body, param(ct, "boundary"));
        else urlEncoded(new String(body, StandardCharsets.UTF_8));
    }

    private void urlEncoded(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            text.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Value of a header parameter like boundary=x, name="y" (quotes removed), or null. */
    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith(key + "=")) {
                String v = p.substring(key.length() + 1).trim();
                return v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private void multipart(byte[] b, String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') return; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(b, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0) return;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= next) part(new String(b, start, headEnd - start, StandardCharsets.UTF_8),
                    java.util.Arrays.copyOfRange(b, headEnd + 4, next));
            pos = next + 2;
        }
    }

    private void part(String headers, byte[] content) {
        String name = null, fileName = null, charset = null;
        for (String h : headers.split("\r\n")) {
            String lower = h.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = param(h, "name");
                fileName = param(h, "filename");
            } else if (lower.startsWith("content-type:")) charset = param(h, "charset");
        }
        if (name == null) return;
        if (fileName != null) {
            if (content.length == 0) return;
            files.put(name, content);
            fileNames.put(name, fileName);
        } else {
            Charset cs = charset != null && Charset.isSupported(charset) ? Charset.forName(charset) : StandardCharsets.UTF_8;
            text.put(name, new String(content, cs));
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
