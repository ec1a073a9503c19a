// Stand-in for xUtils 2's HttpRequest, written for this project: only its method enum is used.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    /** The constant names are the HTTP verbs. */
    public enum HttpMethod { GET, POST, PUT, HEAD }

    private HttpRequest() {
    }
}
