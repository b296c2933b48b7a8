/*
 * Makes a self-signed RSA key with the JDK's keytool and loads it into one SSLContext that both
 * presents and trusts it. It listens on a free loopback port and gives each accepted connection
 * its own thread. That thread reads the request up to its blank line, answers 200, becomes the
 * server side of TLS and relays plain bytes both ways with the backend port. stop only closes the
 * listener.
 */
package com.jalrezo.attention_keeper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test helper: a local HTTP proxy that answers CONNECT, ends the TLS itself with a certificate made
 * here for the given host, and passes the plain bytes on to a local HTTP server.
 */
public class TlsProxy {
    public final File trustStore;
    public final SSLContext context;
    private final ServerSocket listener;

    public TlsProxy(File dir, String host, int backendPort) throws Exception {
        trustStore = new File(dir, "tls.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "host", "-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                "-validity", "2", "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", "changeit")
                .redirectErrorStream(true).start();
        // Reading keytool's merged output keeps it from blocking on a full pipe. The exit code is
        // not checked, so a failure only shows when the store is loaded.
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A trust manager built from the same store makes clients of this context accept exactly
        // that self-signed certificate.
        trust.init(store);
        context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = listener.accept();
                    new Thread(() -> tunnel(client, backendPort)).start();
                }
            } catch (Exception closed) {
            }
        }).start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    public void stop() throws Exception {
        listener.close();
    }

    private void tunnel(Socket client, int backendPort) {
        try (Socket raw = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            InputStream in = raw.getInputStream();
            // the CONNECT request ends with an empty line
            for (int last = 0, c; last != 0x0d0a0d0a; last = (last << 8) | c) {
                // Each byte is shifted into last, which keeps only the latest four bytes. After CR
                // LF CR LF it equals 0x0d0a0d0a. The CONNECT target is never read, so every tunnel
                // goes to backendPort. End of stream returns early, and both sockets are closed.
                if ((c = in.read()) < 0) return;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // autoClose true makes closing tls close raw as well, and the handshake runs with this
            // side as the server.
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(raw, "localhost", raw.getPort(), true);
            tls.setUseClientMode(false);
            new Thread(() -> copy(tls, backend)).start();
            // When the backend stops sending, the try block closes both sockets, which also ends
            // the other copy thread.
            copy(backend, tls);
        } catch (Exception closed) {
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            // Half-closes the target so its reader sees end of stream while the other direction
            // can still run.
            to.shutdownOutput();
        } catch (Exception closed) {
        }
    }
}
