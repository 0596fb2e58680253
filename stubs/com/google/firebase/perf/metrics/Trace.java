// Stand-in for Firebase Performance's trace (not served): a named timer that sends nothing.
package com.google.firebase.perf.metrics;

public class Trace {
    public final String name;
    public long startTime;
    public long stopTime;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }
}
