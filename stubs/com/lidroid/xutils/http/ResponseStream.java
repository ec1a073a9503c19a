// Stand-in for xUtils 2's ResponseStream, written for this project: a reply whose body is read once,
// as text (Content-Type charset, else UTF-8) or into a file.
package com.lidroid.xutils.http;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * This class is not an InputStream here, unlike the xUtils ResponseStream, which extends
 * InputStream.
 */
public class ResponseStream {

    private final HttpResponse response;
    /** Told of the bytes read; null on the synchronous path. */
    private final HttpHandler<?> handler;

    public ResponseStream(HttpResponse response) {
        this(response, null);
    }

    ResponseStream(HttpResponse response, HttpHandler<?> handler) {
        this.response = response;
        this.handler = handler;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    public String getReasonPhrase() {
        return response.getStatusLine().getReasonPhrase();
    }

    public HttpResponse getBaseResponse() {
        return response;
    }

    /** The body as text, or null for a reply without one (HEAD). */
    public String readString() throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(entity, out);
        ContentType type = ContentType.get(entity);
        Charset charset = type == null ? null : type.getCharset();
        return new String(out.toByteArray(), charset == null ? Consts.UTF_8 : charset);
    }

    public void readFile(String savePath) throws IOException {
        readFile(savePath, false);
    }

    void readFile(String savePath, boolean append) throws IOException {
        File file = new File(savePath);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file, append);
        try {
            if (response.getEntity() != null) {
                copy(response.getEntity(), out);
            }
        } finally {
            out.close();
        }
    }

    private void copy(HttpEntity entity, OutputStream out) throws IOException {
        long total = entity.getContentLength();
        long current = 0;
        InputStream in = entity.getContent();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                if (handler != null) {
                    handler.loading(total, current, false);
                }
            }
        } finally {
            in.close();
        }
        if (handler != null) {
            handler.loading(total, current, true);
        }
    }
}
