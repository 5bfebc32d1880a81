package update;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the maker's update server, on 127.0.0.1 only: GET /update?app=NAME answers the
 * published versions as AppUpdateManager reads them,
 * {"updates":[{"versionCode":2,"versionName":"1.0.1","apkUrl":"app.apk"}]}, and GET /app.apk
 * serves an apk (a zip holding the version it was built for). The version offered can be changed
 * while it runs. Runs in-process ({@link #start}, whose URL goes into the system property
 * update.url) or alone: {@code java -cp target/classes update.UpdateServer [port] [versionCode] [versionName]}.
 */
public class UpdateServer {

    public static volatile int versionCode = 2;
    public static volatile String versionName = "1.0.1";

    /**
     * Serves on 127.0.0.1 at port (0: any free port) and returns the update URL.
     */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update", exchange -> reply(exchange, "application/json", ("{\"updates\":[{\"versionCode\":"
                + versionCode + ",\"versionName\":\"" + versionName + "\",\"apkUrl\":\"app.apk\"}]}")
                .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/app.apk", exchange -> reply(exchange, "application/vnd.android.package-archive", apk()));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A zip with the manifest line of the version offered, as the apk to install. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(0);
            zip.putNextEntry(manifest);
            zip.write(("<manifest package=\"com.quavidex.magic\" android:versionCode=\"" + versionCode
                    + "\" android:versionName=\"" + versionName + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            versionCode = Integer.parseInt(args[1]);
        }
        if (args.length > 2) {
            versionName = args[2];
        }
        System.out.println("update.url=" + start(args.length > 0 ? Integer.parseInt(args[0]) : 58100));
    }
}
