/*
 * Part of the stand-in for the Dalrorex app's backend server (see BackendServer): reads a request the
 * way the app sends it. The app (app/core/AuthenticatedRequest.java) posts the form fields "data", the
 * JSON of its parameters encrypted with AES/CBC/PKCS5 under the app's key (16 ASCII IV bytes in front,
 * Base64 with line breaks), and "hash", the lowercase hex SHA-256 of that JSON. The profile update
 * (app/listeners/MultipartUploadRequest.java) sends the same two fields as multipart parts with files.
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {

    // The same key as app.handlers.SecretHolder.secretKey
    static final String SECRET_KEY = "Dr7kQ2xV9mL4pT8wZ1nB6cF3hJ5sY0aE";

    static String decrypt(String data) throws Exception {
        byte[] raw = Base64.getMimeDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(raw, 0, 16));
        return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
    }

    static String hash(String text) throws Exception {
        byte[] bytes = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 255));
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // Form fields of a urlencoded body (or query) or of a multipart body; file parts are kept by their
    // field name with the value "file:<filename>", and their bytes in files by that filename
    static Map<String, String> fields(String contentType, byte[] body, String query, Map<String, byte[]> files) throws Exception {
        Map<String, String> map = new HashMap<>();
        String ct = contentType == null ? "" : contentType;
        if (ct.startsWith("multipart/form-data")) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = between(head, "name=\"");
                String file = between(head, "filename=\"");
                if (name != null) map.put(name, file != null ? "file:" + file
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (name != null && file != null) files.put(file, value.getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.isEmpty() && query != null) text = query;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String between(String text, String start) {
        int i = text.indexOf(start);
        if (i < 0) return null;
        int j = text.indexOf('"', i + start.length());
        return j < 0 ? null : text.substring(i + start.length(), j);
    }
}
