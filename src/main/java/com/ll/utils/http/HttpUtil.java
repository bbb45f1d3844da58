/*
 * Runs plain OkHttp requests against a full URL through one shared client: a GET that returns
 * text, and a download streamed into a file. Both enqueue the call, so network work happens on
 * OkHttp's threads. Every callback except onStart is posted to the main looper through one
 * Handler, while onStart runs synchronously on the caller's thread. Transport errors and non-2xx
 * answers both end in failure(), which reports the exception message.
 */
package com.ll.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.ll.utils.http.core.RequestCallBack;
import com.ll.utils.http.core.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 直接访问某个地址（不经过接口层）：取文本、下载文件
 */
public class HttpUtil {

    /**
     * One shared instance, so all callers reuse one client and its connection pool.
     */
    private static final HttpUtil INSTANCE = new HttpUtil();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so callbacks reach the UI thread whichever OkHttp thread finishes
     * the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * GET url（参数加在地址后），把返回的文本交给 callBack
     */
    public void getDirect(String url, RequestParams params, Map<String, String> headers,
                          final RequestCallBack<String> callBack) {
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.getParamMap().entrySet()) {
                // Values become text through String.valueOf, so a null value is sent as the text
                // "null"; the insertion order of RequestParams is kept.
                urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header() replaces any earlier value of the same name instead of adding a second
                // one.
                request.header(e.getKey(), e.getValue());
            }
        }
        // Runs on the caller's thread before the request is queued, unlike the other callbacks.
        callBack.onStart();
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx answer is reported as a failure with the status in the message, e.g.
                // "HTTP 404"; the response is closed because its body is never read.
                if (!response.isSuccessful()) {
                    failure(callBack, new IOException("HTTP " + response.code()));
                    response.close();
                    return;
                }
                // The whole body is read here on the OkHttp thread (string() also closes it), and
                // only the finished text is posted.
                final String text = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(text);
                    }
                });
            }
        });
    }

    /**
     * 把 url 下载到 target 文件
     */
    public void download(String url, String target, final RequestCallBack<File> callBack) {
        final File file = new File(target);
        callBack.onStart();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server gives no length, and that value is
                    // passed on to onLoading as the total.
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long current = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            // A final copy of the running count is needed for the posted Runnable;
                            // each read posts one update, so full 8192-byte reads of a 20000-byte
                            // file report 8192, 16384 and 20000.
                            final long done = current;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, done);
                                }
                            });
                        }
                    } finally {
                        // The file stream and the response are closed even when a read or write
                        // fails, before success or failure is reported.
                        out.close();
                        response.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // On any I/O failure the partly written file is removed, so no truncated file
                    // stays at target.
                    file.delete();
                    failure(callBack, e);
                }
            }
        });
    }

    /**
     * Posts onFailure to the main thread with the exception's message as the text.
     */
    private void failure(final RequestCallBack<?> callBack, final Throwable t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, t.getMessage());
            }
        });
    }
}
