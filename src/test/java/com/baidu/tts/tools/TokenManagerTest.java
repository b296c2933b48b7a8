/*
 * Tests the token manager. With no API keys it gives no token, and a token check runs over TLS
 * without reaching any outside host. A local HTTP server answers the check path, and a TLS proxy
 * in front of it is made for a fixed host name. System properties route the client through that
 * proxy and trust the proxy's store. Each test builds its own manager from the application
 * context.
 */
package com.baidu.tts.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrezo.attention_keeper.TlsProxy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(TokenManagerTest.ApacheHttpRunner.class)
public class TokenManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Keeps Apache's client out of the sandbox (android-all has old copies of it). */
    public static class ApacheHttpRunner extends RobolectricTestRunner {
        public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // doNotAcquire makes the parent class loader load these classes instead of the
            // runner's instrumenting loader. The single class is listed as well as its whole
            // package.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http")
                    .doNotAcquireClass("org.apache.http.params.HttpConnectionParams").build();
        }
    }

    @Test
    public void tokenNeedsKeys() {
        TokenManager manager = TokenManager.getInstance(RuntimeEnvironment.getApplication());
        // With both keys cleared, getToken must return null instead of producing a token.
        manager.setApiKey(null, null);
        assertNull(manager.getToken(1000));
    }

    @Test
    public void checkTokenOverTlsThroughProxy() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 asks for the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Only the check path with access_token=good gets a body carrying a scope. Any other
            // request gets {}, which the manager must treat as a failed check.
            boolean known = exchange.getRequestURI().getPath().equals("/auth/2.0/check")
                    && query.contains("access_token=good");
            byte[] body = (known ? "{\"scope\":\"audio_tts_post\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The proxy is given the temporary folder, the host name it answers for and the local
        // server's port. Its trust store is used below.
        TlsProxy proxy = new TlsProxy(tmp.getRoot(), "auth-check.example", server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.port()));
        System.setProperty("javax.net.ssl.trustStore", proxy.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        try {
            TokenManager manager = TokenManager.getInstance(RuntimeEnvironment.getApplication());
            assertTrue(manager.checkToken("good"));
            assertFalse(manager.checkToken("bad"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            proxy.stop();
            server.stop(0);
        }
    }
}
