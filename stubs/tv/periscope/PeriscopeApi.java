/*
 * Stand-in for Periscope's API, which no longer exists and which no network here reaches: a JDK HttpServer on
 * 127.0.0.1, on a free port, serving replays from a folder that holds one subfolder per broadcast id, each with
 * title.txt, image.jpg and the replay's .ts chunks.
 *   GET /api/v2/accessVideoPublic?broadcast_id=ID  the replay's JSON: broadcast (id, status: the title, image_url)
 *                                                  and replay_url, the playlist, only when there are chunks
 *   GET /ID/playlist.m3u8                          an m3u8 playlist of the subfolder's chunks in name order
 *   GET /ID/NAME                                   a chunk or the image, as it is
 * Anything else, an unknown id among them, answers 404.
 */
package tv.periscope;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeriscopeApi {

    private static final String ACCESS_VIDEO = "/api/v2/accessVideoPublic";
    private static final Pattern BROADCAST_ID = Pattern.compile("(?:^|&)broadcast_id=([^&]+)");

    private final File folder;
    private final HttpServer server;

    public PeriscopeApi(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The API address, in the form of MainActivity.periscopeApiUrl. */
    public String apiUrl() {
        return base() + ACCESS_VIDEO + "?broadcast_id=%s&replay_redirect=false";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        File file = new File(folder, path);
        byte[] body = null;
        if (path.equals(ACCESS_VIDEO)) {
            Matcher id = BROADCAST_ID.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            if (id.find() && new File(folder, id.group(1)).isDirectory()) {
                body = replay(new File(folder, id.group(1))).getBytes(StandardCharsets.UTF_8);
            }
        } else if (parts.length == 3 && parts[2].equals("playlist.m3u8")) {
            body = playlist(new File(folder, parts[1]));
        } else if (parts.length == 3 && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String replay(File dir) throws IOException {
        String id = dir.getName();
        JsonObject broadcast = new JsonObject();
        broadcast.addProperty("id", id);
        broadcast.addProperty("status",
                new String(Files.readAllBytes(new File(dir, "title.txt").toPath()), StandardCharsets.UTF_8).trim());
        broadcast.addProperty("image_url", base() + "/" + id + "/image.jpg");
        JsonObject replay = new JsonObject();
        replay.add("broadcast", broadcast);
        if (chunks(dir).length > 0) {
            replay.addProperty("replay_url", base() + "/" + id + "/playlist.m3u8");
        }
        return replay.toString();
    }

    private byte[] playlist(File dir) {
        String[] chunks = chunks(dir);
        if (chunks.length == 0) {
            return null;
        }
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:3\n");
        for (String chunk : chunks) {
            m3u8.append("#EXTINF:3.0,\n").append(chunk).append('\n');
        }
        return m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String[] chunks(File dir) {
        String[] chunks = dir.list((d, name) -> name.endsWith(".ts"));
        if (chunks == null) {
            return new String[0];
        }
        Arrays.sort(chunks);
        return chunks;
    }
}
