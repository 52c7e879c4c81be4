/*
 * Keeps the server address in a static field filled in onCreate, which Android runs before any
 * activity starts.
 */
package com.fentatec.revenuemanual;

import android.app.Application;

/**
 * Reads the address of the app's server from the server_url setting when the app starts, for
 * ServerRequest.
 */
public class App extends Application {

    static String server;

    @Override
    public void onCreate() {
        super.onCreate();
        server = getString(R.string.server_url);
    }
}
