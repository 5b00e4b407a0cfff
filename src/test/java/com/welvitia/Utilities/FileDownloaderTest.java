/*
 * Checks FileDownloader.downloadFile against a local JDK HttpServer. A 200 answer is written byte
 * for byte into the target file and reported as true. A path the server does not serve and a
 * refused connection both report false, and the refused case leaves no file behind.
 */
package com.welvitia.Utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheBodyIntoTheFile() throws Exception {
        byte[] body = "licence scan bytes".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the operating system pick a free port, which is read back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc.pdf", exchange -> {
            // The declared length equals the body length, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        File file = new File(folder.getRoot(), "doc.pdf");
        assertTrue(FileDownloader.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/doc.pdf", file));
        // No context matches /missing.pdf, so the JDK server answers 404.
        assertFalse(FileDownloader.downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.pdf",
                new File(folder.getRoot(), "missing.pdf")));
        server.stop(0);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void leavesNoFileWhenTheAddressCannotBeReached() throws Exception {
        int port;
        // Opening and closing a socket gives a port with nothing listening, so the connection is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        File file = new File(folder.getRoot(), "doc.pdf");
        assertFalse(FileDownloader.downloadFile("http://127.0.0.1:" + port + "/doc.pdf", file));
        assertFalse(file.exists());
    }
}
