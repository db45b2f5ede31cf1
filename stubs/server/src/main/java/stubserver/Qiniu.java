// Local replacement of the app's backend, for development and tests: Qiniu-style upload tokens
// (signed and verified here) and the multipart form that the Qiniu Android SDK posts.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Qiniu {
    static final String ACCESS_KEY = "stubserver-ak";
    static final String BUCKET = "equipmarket";

    /** One multipart form field; filename is null for plain fields. */
    record Part(String filename, String type, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final byte[] secret = new byte[32];

    Qiniu() {
        new SecureRandom().nextBytes(secret);
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "AK:base64url(hmac-sha1(secret, encodedPolicy)):encodedPolicy". */
    String issue(long deadlineSeconds) {
        String policy = "{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadlineSeconds + "}";
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /** Null when the token allows uploading this key now, otherwise the reason it does not. */
    String verify(String token, String key, long nowSeconds) {
        String[] parts = token == null ? new String[0] : token.trim().split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0])) {
            return "bad token";
        }
        if (!MessageDigest.isEqual(sign(parts[2]).getBytes(StandardCharsets.US_ASCII),
                parts[1].getBytes(StandardCharsets.US_ASCII))) {
            return "bad token";
        }
        JsonObject policy;
        try {
            policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return "bad token";
        }
        if (!policy.has("deadline") || policy.get("deadline").getAsLong() < nowSeconds) {
            return "token out of date";
        }
        String scope = policy.has("scope") ? policy.get("scope").getAsString() : "";
        // Qiniu treats a bare bucket scope as insert-only and refuses to overwrite an existing
        // key, and it treats a bucket:key scope as allowing overwrite; here both scopes are
        // accepted for any key, whether or not that key already holds a file.
        if (!scope.equals(BUCKET) && !scope.equals(BUCKET + ":" + key)) {
            return "scope doesn't match";
        }
        return null;
    }

    /** Qiniu's etag in its one-block form: 0x16, then the SHA-1 of the data, base64url. */
    static String etag(byte[] data) {
        try {
            // Qiniu hashes data over 4 MB per 4 MB block and marks the result with 0x96; this
            // always gives the one-block form, so etags of larger uploads will not match Qiniu's.
            byte[] out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, out, 1, 20);
            return b64(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The fields of a multipart/form-data body by name; throws IllegalArgumentException if malformed. */
    static Map<String, Part> multipart(String contentType, byte[] body) {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1), delimiter = b.find() ? "\r\n--" + b.group(1) : null;
        int pos = delimiter == null ? -1 : text.indexOf(delimiter.substring(2));
        if (pos < 0) {
            throw new IllegalArgumentException("not a multipart/form-data body");
        }
        Map<String, Part> parts = new HashMap<>();
        pos += delimiter.length() - 2;
        while (!text.startsWith("--", pos)) {
            int headerEnd = text.indexOf("\r\n\r\n", pos);
            int next = headerEnd < 0 ? -1 : text.indexOf(delimiter, headerEnd + 4);
            if (next < 0) {
                throw new IllegalArgumentException("truncated multipart body");
            }
            String type = null, disposition = "";
            for (String line : new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                disposition = lower.startsWith("content-disposition:") ? line.substring(20).trim() : disposition;
                type = lower.startsWith("content-type:") ? line.substring(13).trim() : type;
            }
            Matcher name = NAME.matcher(disposition), file = FILENAME.matcher(disposition);
            if (name.find()) {
                parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, type,
                        Arrays.copyOfRange(body, headerEnd + 4, next)));
            }
            pos = next + delimiter.length();
        }
        return parts;
    }
}
