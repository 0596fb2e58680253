/*
 * Pairs a GraphRequest with its response object, both fixed at construction.
 */
package app.sdk;

import com.facebook.GraphRequest;

public final class RequestResult {
    public final GraphRequest request;
    public final Object response;

    public RequestResult(GraphRequest request, Object response) {
        this.request = request;
        this.response = response;
    }
}
