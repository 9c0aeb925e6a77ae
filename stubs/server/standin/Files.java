/*
 * Stand-in for the static hosts (not the real CDN or web site): files.example serves the update feed
 * and its APK, uploaded files, and plain generated pictures for covers, avatars and document pages;
 * lecture.example serves the user agreement and the share landing pages.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import standin.Http.Request;

final class Files implements Http.Host {
    static final String FEED = "/install_files/mobile/android/kaijiang/update.json";

    @Override
    public void handle(Request r) throws IOException {
        State state = Backends.state();
        if (r.host.equals("lecture.example")) {
            String title = r.path.equals("/user/agreement") ? "讲堂用户协议" : "讲堂课程 " + r.path;
            r.send(200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>使用本服务即表示您同意遵守平台规则。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] stored;
        synchronized (Backends.LOCK) {
            stored = state.files.get(r.path);
            state.feedRequests += r.path.equals(FEED) ? 1 : 0;
        }
        String apk = "/install_files/mobile/android/kaijiang/Lecture-" + state.update.verName + ".apk";
        if (r.path.equals(FEED) || r.path.equals(apk)) {
            if (!state.feedOnline) {
                return; // the connection closes with no answer, as when the host is down
            } else if (r.path.equals(FEED)) {
                r.json(Http.obj("verCode", state.update.verCode, "verName", state.update.verName,
                        "url", "http://files.example" + apk));
            } else {
                r.send(200, "application/vnd.android.package-archive", apk(state.update));
            }
        } else if (stored != null) {
            r.send(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", stored);
        } else if (r.path.startsWith("/images/") || r.path.startsWith("/docs/")) {
            r.send(200, "image/png", png(r.path, r.path.contains("/thumb/") ? 80 : 320, r.path.contains("/thumb/") ? 60 : 240));
        } else {
            r.send(404, "text/plain", new byte[0]);
        }
    }

    private static byte[] apk(State.Update update) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("Lecture " + update.verName + " (" + update.verCode + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A plain picture in one colour taken from its path. */
    static byte[] png(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
