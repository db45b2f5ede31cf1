// Local replacement of the app's backend, for development and tests: the image and file store
// (placeholder pictures painted per picture number, uploaded files, rendered posters, the APK).
package stubserver;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {
    /** Host segment of every file URL the server hands out; "com/" comes right before the key. */
    static final String IMG_HOST = "img.equipmarket.example.com";
    private static final Pattern PLACEHOLDER = Pattern.compile("equipment/pic/(\\d{1,6})\\.png");

    record Stored(byte[] data, String type) { }

    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    private final String base;

    Media(String serverBase) {
        this.base = serverBase + IMG_HOST + "/";
    }

    static String picKey(int number) {
        return "equipment/pic/" + number + ".png";
    }

    String url(String key) {
        return base + key;
    }

    void put(String key, byte[] data, String type) {
        files.put(key, new Stored(data, type));
    }

    /** A stored file, or the placeholder picture a key such as "equipment/pic/7.png" names. */
    Stored get(String key) {
        Stored s = files.get(key);
        Matcher m = PLACEHOLDER.matcher(key);
        if (s == null && m.matches()) {
            s = new Stored(encode(solid(Integer.parseInt(m.group(1))), "png"), "image/png");
            files.putIfAbsent(key, s);
        }
        return s;
    }

    /**
     * The store key of a file URL or path: scheme, host and port, query and leading slashes are
     * dropped, and so is a first segment that holds a '.' (a mapped host name). For example
     * "//equipment/a.jpg" and "http://127.0.0.1:8080/img.equipmarket.example.com/equipment/a.jpg?x"
     * both give "equipment/a.jpg".
     */
    static String keyOf(String pathOrUrl) {
        String s = pathOrUrl == null ? "" : pathOrUrl.trim();
        int cut = s.indexOf('?');
        s = cut >= 0 ? s.substring(0, cut) : s;
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            int slash = s.indexOf('/', scheme + 3);
            s = slash < 0 ? "" : s.substring(slash);
        }
        while (s.startsWith("/")) {
            s = s.substring(1);
        }
        int slash = s.indexOf('/');
        if (slash > 0 && s.substring(0, slash).contains(".")) {
            s = s.substring(slash + 1);
        }
        return s;
    }

    static String typeOf(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".webp")) return "image/webp";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** The decoded picture a URL or path points at in this store, or null. */
    BufferedImage image(String pathOrUrl) {
        Stored s = get(keyOf(pathOrUrl));
        try {
            return s == null ? null : ImageIO.read(new ByteArrayInputStream(s.data()));
        } catch (IOException e) {
            return null;
        }
    }

    /** One solid colour per picture number, 320x240. */
    static BufferedImage solid(int number) {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((number * 0.618034f) % 1f, 0.55f, 0.85f));
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        return img;
    }

    /** The picture as "png" or "jpg" bytes. */
    static byte[] encode(BufferedImage img, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static Graphics2D canvas(BufferedImage img, Color background) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        return g;
    }

    /**
     * The listing poster: a header band, the first picture large, the other pictures in a 2x2 grid
     * and a footer with the caption lines (ASCII only: the server needs no CJK font).
     */
    static byte[] listingPoster(BufferedImage first, List<BufferedImage> others, String header, String footer) {
        int w = 750, gap = 8, cell = (w - gap) / 2, cellH = cell * 3 / 4;
        int top = 90, firstH = 560, grid = top + firstH + gap;
        BufferedImage img = new BufferedImage(w, grid + 2 * cellH + gap + 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(img, Color.WHITE);
        g.setColor(new Color(0xF5, 0x6A, 0x00));
        g.fillRect(0, 0, w, top);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        g.drawString(header, 24, 58);
        g.drawImage(first, 0, top, w, firstH, null);
        for (int i = 0; i < others.size() && i < 4; i++) {
            g.drawImage(others.get(i), (i % 2) * (cell + gap), grid + (i / 2) * (cellH + gap), cell, cellH, null);
        }
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 28));
        g.drawString(footer, 24, img.getHeight() - 40);
        g.dispose();
        return encode(img, "jpg");
    }

    /** The invitation poster for a phone: its colour and bars follow the digits. */
    static byte[] sharePoster(String phone) {
        BufferedImage img = new BufferedImage(600, 900, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas(img, Color.getHSBColor((Long.parseLong(phone) % 360) / 360f, 0.35f, 0.95f));
        g.setColor(Color.WHITE);
        g.fillRoundRect(60, 420, 480, 300, 30, 30);
        for (int i = 0; i < phone.length(); i++) {
            int d = phone.charAt(i) - '0';
            g.setColor(Color.getHSBColor(d / 10f, 0.7f, 0.6f));
            g.fillRect(90 + i * 38, 690 - 20 - d * 20, 28, 20 + d * 20);
        }
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 56));
        g.drawString("INVITE", 60, 160);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        g.drawString(phone.substring(0, 3) + "****" + phone.substring(7), 60, 260);
        g.dispose();
        return encode(img, "jpg");
    }
}
