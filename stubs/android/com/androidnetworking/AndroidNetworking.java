// Stand-in for Fast Android Networking's entry point (not the real library, which is not on the
// registry): the app's form POSTs go through OkHttp and their JSON answers come back on the main thread.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static OkHttpClient defaultClient;

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        getDefaultClient();
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /** The client a request uses when none was set; shared by all requests. */
    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }
}
