// Stand-in for xUtils 2's RequestParams, written for this project: the headers and body of one
// request, turned into an Apache HttpClient request by toRequest.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.FormBodyPartBuilder;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<Header> headers = new ArrayList<Header>();
    private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
    private final List<FormBodyPart> parts = new ArrayList<FormBodyPart>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addBodyParameter(String name, String value) {
        fields.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(FormBodyPartBuilder.create(name, new FileBody(file)).build());
    }

    public void addBodyParameter(String name, InputStream stream, final long length, String fileName) {
        parts.add(FormBodyPartBuilder.create(name,
                new InputStreamBody(stream, ContentType.DEFAULT_BINARY, fileName) {
                    @Override
                    public long getContentLength() {
                        return length;
                    }
                }).build());
    }

    /** The raw body; it takes precedence over the body parameters. */
    public void setBodyEntity(HttpEntity entity) {
        bodyEntity = entity;
    }

    /** Only POST and PUT carry a body. */
    public HttpUriRequest toRequest(HttpRequest.HttpMethod method, String url, RequestConfig config) {
        RequestBuilder builder = RequestBuilder.create(method.toString()).setUri(url).setConfig(config);
        for (Header header : headers) {
            builder.addHeader(header);
        }
        if (method == HttpRequest.HttpMethod.POST || method == HttpRequest.HttpMethod.PUT) {
            HttpEntity body = body();
            builder.setEntity(body);
            // A multipart body's Content-Type carries its boundary, so it replaces a given one.
            Header type = body.getContentType();
            if (type != null && type.getValue().contains("boundary=")) {
                builder.setHeader(type);
            }
        }
        return builder.build();
    }

    private HttpEntity body() {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        // With no parameters this still sends an empty form body; xUtils sends no entity then.
        if (parts.isEmpty()) {
            return new UrlEncodedFormEntity(fields, Consts.UTF_8);
        }
        MultipartEntityBuilder multipart = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Consts.UTF_8);
        for (NameValuePair field : fields) {
            multipart.addTextBody(field.getName(), field.getValue(),
                    ContentType.create("text/plain", Consts.UTF_8));
        }
        for (FormBodyPart part : parts) {
            multipart.addPart(part);
        }
        return multipart.build();
    }
}
