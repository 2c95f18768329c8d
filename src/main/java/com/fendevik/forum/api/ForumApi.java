/*
 * Sends form-encoded POSTs to the forum server and turns each JSON reply into the type carried by
 * the callback. Every public request builds its form and goes through post. post calls onBefore on
 * the caller's thread and enqueues the call on a shared OkHttp client. It then hops back to the
 * main thread for onResponse or onError, each followed by onAfter.
 */
package com.fendevik.forum.api;

import android.os.Handler;
import android.os.Looper;

import com.fendevik.forum.common.AppUrls;
import com.fendevik.forum.common.QfResultCallback;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Description : 论坛服务器的请求；回答解析成 T，回调都在主线程
 */
public class ForumApi<T> {
    /**
     * Static, so every ForumApi instance shares one client with its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void requestLogin(String username, String password, QfResultCallback<T> callback) {
        post(AppUrls.USER_LOGIN, new FormEncodingBuilder().add("username", username).add("password", password), callback);
    }

    public void requestCollectThread(int tid, int isCollect, QfResultCallback<T> callback) {
        // Ints are sent as their decimal text; for example, tid 42 becomes "42".
        post(AppUrls.FORUM_COLLECT, new FormEncodingBuilder().add("tid", "" + tid).add("isCollect", "" + isCollect), callback);
    }

    public void requestReport(int belongId, int belongType, int type, int userId, String reason, QfResultCallback<T> callback) {
        post(AppUrls.FORUM_REPORT, new FormEncodingBuilder().add("belong_id", "" + belongId).add("belong_type", "" + belongType)
                .add("type", "" + type).add("user_id", "" + userId).add("reason", reason), callback);
    }

    private void post(String url, FormEncodingBuilder params, final QfResultCallback<T> callback) {
        final Request request = new Request.Builder().url(url).post(params.build()).build();
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                        callback.onAfter();
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The HTTP status is not read, so the body alone decides the outcome.
                    // callback.mType is the concrete T, so Gson builds, for example, a
                    // ResultEntity.
                    final T result = new Gson().fromJson(response.body().string(), callback.mType);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // A body that cannot be read or parsed is reported as a failure. The callback
                    // then gets onError followed by onAfter on the main thread, and never
                    // onResponse.
                    onFailure(request, new IOException(e));
                }
            }
        });
    }
}
