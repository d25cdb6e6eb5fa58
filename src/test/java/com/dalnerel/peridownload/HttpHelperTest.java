/*
 * Checks which requests carry the session cookie that a server sets. A raw socket server on the
 * loopback address answers four requests in turn, each with Set-Cookie: session=abc, and records
 * the Cookie header each request sent. The four HttpHelper calls run one after another on the test
 * thread, so the recorded list is in call order.
 */
package com.dalnerel.peridownload;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.dalnerel.peridownload.utils.HttpHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theApiCookiesGoBackOnlyToItsHost() throws Exception {
        List<String> sent = new ArrayList<>();
        // Port 0 picks a free port, and the backlog of 4 matches the four requests the test makes.
        ServerSocket server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        // answers each request with a cookie and notes the cookie that the request brought
        Thread serve = new Thread(() -> {
            for (int i = 0; i < 4; i++) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
                    // "null" marks a request that sent no Cookie header, so the list holds one
                    // entry per request either way.
                    String cookie = "null";
                    // Reads header lines up to the blank line that ends them; any request body is
                    // left unread.
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        cookie = line.startsWith("Cookie: ") ? line.substring(8) : cookie;
                    }
                    sent.add(cookie);
                    // The exact Content-Length together with Connection: close lets the client
                    // finish reading without waiting for more.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: session=abc\r\n"
                            + "Content-Length: 2\r\nConnection: close\r\n\r\n{}").getBytes(UTF_8));
                } catch (IOException e) {
                    // An accept that fails, as it does once the server socket is closed, ends the
                    // thread.
                    return;
                }
            }
        });
        serve.start();
        String port = ":" + server.getLocalPort();
        HttpHelper.downloadUrl("http://127.0.0.1" + port + "/api", "request_get_json");
        HttpHelper.downloadUrl("http://127.0.0.1" + port + "/w1/playlist.m3u8", "get_playLIST_m3u8");
        HttpHelper.downloadUrl("http://localhost" + port + "/w1/playlist.m3u8", "get_playLIST_m3u8");
        HttpHelper.downloadFile("http://localhost" + port + "/w1/chunk_0.ts", folder.getRoot() + "/", "chunk_0.ts");
        // Waits at most ten seconds, so a request that never arrives cannot hang the test.
        serve.join(10000);
        server.close();
        assertEquals(Arrays.asList("null", "session=abc", "null", "null"), sent);
    }
}
