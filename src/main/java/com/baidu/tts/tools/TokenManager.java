/*
 * Fetches an OAuth access token with the client-credentials grant and caches it with an expiry
 * taken from the server response. Callers get one process-wide instance from getInstance and must
 * call setApiKey before getToken, otherwise getToken returns null. getToken takes the instance
 * lock, and when the cached token is empty or expired it clears the cache and runs requestToken.
 * requestToken builds a fresh HTTP client, posts the token URL and hands a 200 response body to
 * parseTokenResponse. The post in flight is kept in a volatile field so stop can abort it from
 * another thread. checkToken separately posts a check request and reports whether the reply
 * carries a scope.
 */
package com.baidu.tts.tools;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.enumtype.Timeout;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为获取Token的方法，返回的token有可能是null
 *
 */
public class TokenManager {

    private String apiKey;
    private String secretKey;

    private Context appContext;

    /**
     * The most recent token post, kept so stop can abort it from another thread; volatile so that
     * thread sees the latest request.
     */
    private volatile HttpPost tokenRequest;

    private static TokenManager instance;

    private String token;
    /**
     * Deadline on the System.nanoTime clock; 0 after resetToken, so any cached token counts as
     * expired.
     */
    private long expireTime;

    /**
     * 所有的HTTP请求都只有一个实例
     */
    private TokenManager(Context context) {
        // Only the application context is kept, because the singleton outlives any activity that
        // first requested it.
        appContext = context.getApplicationContext();
    }

    // 获取本地ip
    private String getLocalIp() {
        // Returns the first non-loopback IPv4 address found across all interfaces. If none exists
        // or enumeration throws SocketException, it falls back to 127.0.0.1.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String cur = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(cur)) {
                            return cur;
                        }
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "127.0.0.1";
    }

    // 构建获取accesstoken的url
    private String buildTokenUrl(String apiKey, String secretKey) {
        // The credentials go into the query string, URL-encoded as UTF-8 by URLEncodedUtils.
        List<NameValuePair> qparams = new LinkedList<NameValuePair>();
        qparams.add(new BasicNameValuePair("grant_type", "client_credentials"));
        qparams.add(new BasicNameValuePair("client_id", apiKey));
        qparams.add(new BasicNameValuePair("client_secret", secretKey));

        String url = "https://openapi.baidu.com/oauth/2.0/token?"
                + URLEncodedUtils.format(qparams, "utf-8");
        return url;
    }

    // 构建发起检查请求的httpclient
    @SuppressWarnings("deprecation")
    private HttpClient createHttpClient(int timeout) {
        // Builds a client that honours the device proxy and applies the timeout, in milliseconds,
        // to both connecting and reading. Any exception, such as a non-numeric proxy port in
        // Integer.valueOf, yields a plain DefaultHttpClient without those settings.
        DefaultHttpClient ret = null;
        try {
            // HttpClient将要请求的目标是https，可以添加SSL支持
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            // TlsSocketFactory calls this verifier on every layered socket, so strict hostname
            // checking applies there.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();

            // 根据网络情况设置代理
            ConnectManager connectManager = new ConnectManager(appContext);
            String proxy = connectManager.getProxy();
            String port = connectManager.getProxyPort();
            if (!TextUtils.isEmpty(proxy)) {
                HttpHost proxyHost = new HttpHost(proxy, Integer.valueOf(port));
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
            }
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            // Each call creates its own connection manager, which callers shut down in their
            // finally blocks.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
            ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            ret = new DefaultHttpClient();
        }
        return ret;
    }

    // 从返回像中获取token
    private void parseTokenResponse(String body) {
        try {
            // A missing field leaves the current value, which getToken has already cleared, so a
            // reply without access_token makes getToken return null.
            JSONObject o = new JSONObject(body);
            if (o.has("access_token")) {
                this.token = o.getString("access_token");
            }
            if (o.has("expires_in")) {
                int expiresIn = o.getInt("expires_in");
                // Lifetime is capped at one day; for example, expires_in 2592000 becomes
                // min(2592000, 86400) = 86400, adding 86400 × 1000000000 ns. The L suffix forces
                // long arithmetic, because that product overflows int.
                this.expireTime = System.nanoTime() + Math.min(expiresIn, 24 * 60 * 60) * 1000000000L;
            }
        } catch (JSONException e) {
        }
    }

    // 从服务器中获取accessToken
    private void requestToken(String apiKey, String secretKey, int timeout) {
        // Runs inside getToken's lock, so only one token request is in flight per instance.
        HttpClient client = createHttpClient(timeout);
        String url = buildTokenUrl(apiKey, secretKey);

        HttpPost post = new HttpPost(url);
        // Published before execute so stop can abort this exact request while it blocks.
        tokenRequest = post;
        HttpResponse resp = null;
        try {
            LoggerProxy.d("TokenManager", "before execute");
            resp = client.execute(post);
            LoggerProxy.d("TokenManager", "after execute");
            try {
                // The body is read before the status check; a non-200 reply is discarded and the
                // token stays null.
                String body = EntityUtils.toString(resp.getEntity());
                if (resp.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                    parseTokenResponse(body);
                }
            } catch (Exception e) {
                LoggerProxy.d("TokenManager", "e=" + e.toString());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An abort triggered by stop makes execute fail and lands here; the interrupt flag is
            // logged to help tell the cases apart.
            LoggerProxy.d("TokenManager", "IOException e=" + e.toString());
            LoggerProxy.d("TokenManager", "interrupt=" + Thread.currentThread().isInterrupted());
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    // 从返回像中解析是否有scope
    private boolean hasScope(String body) {
        try {
            JSONObject o = new JSONObject(body);
            // True only when a scope key is present; unparsable JSON counts as no scope.
            if (o.has("scope") && o.getString("scope") != null) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            return false;
        }
    }

    // 构建用于检查token是否具有语音权限的url
    private String buildCheckUrl(String token) {
        List<NameValuePair> qparams = new LinkedList<NameValuePair>();
        qparams.add(new BasicNameValuePair("from", "speech"));
        qparams.add(new BasicNameValuePair("method", "/rest/2.0/speech/gets"));
        // The token is nested inside the params value, so its "=" is encoded once more when the
        // outer query is built.
        qparams.add(new BasicNameValuePair("params", "access_token=" + token));
        qparams.add(new BasicNameValuePair("clientip", getLocalIp()));

        String url = "https://auth-check.example:8080/auth/2.0/check?"
                + URLEncodedUtils.format(qparams, "utf-8");
        return url;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context from the
     * first call is the one kept.
     */
    public synchronized static TokenManager getInstance(Context context) {
        if (instance == null) {
            instance = new TokenManager(context);
        }
        return instance;
    }

    /**
     * 检查是否有包含语音的权限
     *
     * @param token accessToken
     * @return 返回是否具有语音权限
     */
    // check token权限
    public boolean checkToken(String token) {
        // Returns false on a non-200 status, on any I/O or protocol failure, or when the reply
        // lacks a scope.
        HttpClient client = createHttpClient(Timeout.DEFAULT.getMillis());
        String url = buildCheckUrl(token);
        HttpPost post = new HttpPost(url);
        try {
            HttpResponse resp = client.execute(post);
            String body = EntityUtils.toString(resp.getEntity());
            if (resp.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                return hasScope(body);
            }

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            client.getConnectionManager().shutdown();
        }
        return false;
    }

    /**
     * 获取token方法
     *
     * @return token值
     */
    public String getToken(int timeout) {
        // 需要已经设置了APPKey和SecretKey
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(secretKey)) {
            // This check runs before the lock, so a missing key fails fast without waiting on a
            // request in progress.
            return null;
        }

        synchronized (this) {
            // nanoTime is monotonic, so changes to the wall clock do not affect expiry. Clearing
            // first means a failed request leaves the token null rather than stale.
            if (TextUtils.isEmpty(this.token) || System.nanoTime() >= this.expireTime) {
                resetToken();
                requestToken(apiKey, secretKey, timeout);
            }
            return this.token;
        }
    }

    /**
     * 重置TOKEN
     */
    public void resetToken() {
        // Not synchronized; getToken calls it while holding the lock.
        this.token = null;
        this.expireTime = 0;
    }

    public final void setApiKey(String apiKey, String secretKey) {
        // TextUtils.equals treats two nulls as equal, so the cache is dropped only when either key
        // actually changes.
        if (!TextUtils.equals(apiKey, this.apiKey) || !TextUtils.equals(secretKey, this.secretKey)) {
            resetToken();
        }
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    /**
     * 停止获取accessToken
     */
    public void stop() {
        // Copied to a local so the thread aborts this request even if the field is replaced
        // meanwhile.
        final HttpPost request = tokenRequest;
        if (request != null) {
            // 在子线程中abort
            new Thread() {
                @Override
                public void run() {
                    // abort runs on a separate thread so the caller of stop does not wait on it.
                    request.abort();
                    tokenRequest = null;
                }
            }.start();

        }
    }

    /**
     * Creates sockets from its own TLS context instead of the superclass's, while keeping the
     * superclass's hostname verifier.
     */
    private class TlsSocketFactory extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException {
            // Layers TLS over an already connected socket, as when tunnelling through a proxy. It
            // then verifies the host, which throws if the certificate does not match.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // 校验主机名
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }
    }
}
