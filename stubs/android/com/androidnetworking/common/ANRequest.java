// Stand-in for Fast Android Networking's request (not the real library, which is not on the
// registry): a form-encoded POST enqueued on OkHttp, the body parsed as a JSON object and the
// answer or the error handed to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private final String url;
    private final Map<String, String> bodyParameters;
    private final OkHttpClient client;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
        client = builder.client != null ? builder.client : AndroidNetworking.getDefaultClient();
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError("connectionError", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body != null ? body.string() : "";
                    // A non-2xx answer gives a responseFromServerError whose cause message carries
                    // the HTTP code and body text, whereas the real library stores the code and
                    // body on the error itself.
                    if (!response.isSuccessful()) {
                        deliverError(listener, new ANError("responseFromServerError",
                                new IOException("HTTP " + response.code() + ": " + text)));
                        return;
                    }
                    final JSONObject json = new JSONObject(text);
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(json);
                        }
                    });
                } catch (IOException e) {
                    deliverError(listener, new ANError("connectionError", e));
                } catch (JSONException e) {
                    deliverError(listener, new ANError("parseError", e));
                }
            }
        });
    }

    private static void deliverError(final JSONObjectRequestListener listener, final ANError error) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** A null value is sent as an empty string (OkHttp's form body refuses null). */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value == null ? "" : value);
            return this;
        }

        /** Accepted for the app's calls; every request is sent the same way. */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
