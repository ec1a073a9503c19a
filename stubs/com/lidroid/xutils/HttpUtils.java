// Stand-in for xUtils 2's HttpUtils, written for this project: requests run on Apache HttpClient 4.5;
// send and download run on a worker pool and report through HttpHandler on the main looper.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {

    /**
     * One client is shared by every HttpUtils, and the timeouts travel with each request; xUtils
     * gives each instance its own client.
     */
    private static final HttpClient CLIENT = createClient();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private int connTimeout;
    private int soTimeout;

    /** Sets the connect timeout and, until configSoTimeout, the read timeout (ms). */
    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    public HttpUtils configTimeout(int connTimeout) {
        this.connTimeout = connTimeout;
        return this;
    }

    /** The body reaches callBack.onSuccess as a String. */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(CLIENT, request(method, url, params), callBack, null));
    }

    /** Runs on the calling thread; the stream is returned whatever the status. */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        // Nothing here checks the status, unlike xUtils, which throws HttpException when the
        // status is 300 or more.
        try {
            return new ResponseStream(CLIENT.execute(request(method, url, params)));
        } catch (Exception | LinkageError e) { // LinkageError: see HttpHandler.run
            throw new HttpException(e);
        }
    }

    /** Saves the body to target; with autoResume an existing file is continued from its length. */
    public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
                                      RequestParams params, boolean autoResume,
                                      RequestCallBack<File> callback) {
        HttpUriRequest request = request(method, url, params);
        long saved = new File(target).length();
        if (autoResume && saved > 0) {
            request.setHeader("Range", "bytes=" + saved + "-");
        }
        return start(new HttpHandler<File>(CLIENT, request, callback, target));
    }

    private HttpUriRequest request(HttpRequest.HttpMethod method, String url, RequestParams params) {
        return params.toRequest(method, url, RequestConfig.custom()
                .setConnectTimeout(connTimeout).setSocketTimeout(soTimeout).build());
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        POOL.execute(handler);
        return handler;
    }

    /**
     * The framework keeps old copies of some org.apache.http.conn.ssl classes that shadow
     * httpclient's, so httpclient's default TLS socket factory cannot load; https uses TlsFactory.
     */
    private static HttpClient createClient() {
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .register("https", new TlsFactory())
                        .build());
        manager.setDefaultMaxPerRoute(10);
        return HttpClients.custom().setConnectionManager(manager).build();
    }

    private static final class TlsFactory extends PlainConnectionSocketFactory
            implements LayeredConnectionSocketFactory {

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
                                    InetSocketAddress remote, InetSocketAddress local,
                                    HttpContext context) throws IOException {
            Socket plain = super.connectSocket(connectTimeout, socket, host, remote, local, context);
            return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(socket, target, port, true);
            ssl.startHandshake();
            if (!new DefaultHostnameVerifier().verify(target, ssl.getSession())) {
                ssl.close();
                throw new SSLPeerUnverifiedException("Certificate does not match " + target);
            }
            return ssl;
        }
    }
}
