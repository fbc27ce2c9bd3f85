/*
 * Runs one blocking OkHttp GET and wraps the response body in a network interceptor, so every read
 * of it reports the running byte count. The listener gets onResponse with the body on success,
 * onFailed with the HTTP code otherwise, or -1 and the message on an IOException, cancel included.
 * The response is closed in finally right after onResponse returns, so the listener must read the
 * body inside that call. Progress updates come only as that reading happens. call and canceled are
 * volatile so cancel can act from another thread.
 */
package com.AldaRen.MakeVideo.videoslideshow.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Downloads a URL on the calling thread, reporting the bytes read as the body is consumed; cancel
 * may be called from any thread.
 */
public class DownloadProgress {
    private volatile Call call;
    private volatile boolean canceled;

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);

        void onFailed(int code, String message);

        void onResponse(ResponseBody body);
    }

    public void run(String url, final ProgressListener listener) {
        // A new client is built for each run, so its interceptor reports to this run's listener.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response original = chain.proceed(chain.request());
                        return original.newBuilder()
                                .body(new ProgressResponseBody(original.body(), listener))
                                .build();
                    }
                })
                .build();
        Response response = null;
        try {
            call = client.newCall(new Request.Builder().url(url).build());
            // Covers a cancel that came before call was set. cancel sets the flag first and then
            // reads call, so one of the two sides always cancels. execute then throws and the
            // listener gets onFailed(-1, ...).
            if (canceled) {
                call.cancel();
            }
            response = call.execute();
            if (response.isSuccessful()) {
                listener.onResponse(response.body());
            } else {
                listener.onFailed(response.code(), response.message());
            }
        } catch (IOException e) {
            listener.onFailed(-1, e.getMessage());
        } finally {
            if (response != null) {
                // Closes the body after onResponse or onFailed has returned.
                response.close();
            }
        }
    }

    /**
     * Stops the download: a call that has not started yet does not start.
     */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is wrapped only once, so repeated source() calls share one byte count.
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source in) {
            return new ForwardingSource(in) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // End of stream (-1) adds nothing. A 1000-byte body read as 512 and 488
                    // reports 512, then 1000, then 1000 with done true. contentLength is -1 when
                    // the server gives no length.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    listener.update(totalBytesRead, body.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
