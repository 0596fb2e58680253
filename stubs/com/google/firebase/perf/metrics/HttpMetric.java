// Stand-in for Firebase Performance's HTTP metric (not served): keeps what the app sets on it.
package com.google.firebase.perf.metrics;

public class HttpMetric {
    public final String url;
    public final String method;
    public long startTime;
    public long stopTime;
    public long responseSize;
    public int responseCode;

    public HttpMetric(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public void setResponseSize(long size) {
        responseSize = size;
    }

    public void setResponseCode(int code) {
        responseCode = code;
    }
}
