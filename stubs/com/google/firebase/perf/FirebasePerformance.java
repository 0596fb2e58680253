// Stand-in for Firebase Performance Monitoring (not served by the registry here): the app's code
// creates traces and HTTP metrics through it; nothing is collected or sent.
package com.google.firebase.perf;

public class FirebasePerformance {
    private static final FirebasePerformance instance = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return instance;
    }
}
