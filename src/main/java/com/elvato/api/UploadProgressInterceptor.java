/*
 * OkHttp interceptor that reports upload progress. When a listener is set and the request has a
 * body, the body is wrapped before the request proceeds. The wrapper keeps the original content
 * type and length and sends the bytes through a counting sink. The listener is called on the
 * thread that writes the body, which need not be the main thread.
 */
package com.elvato.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传进度拦截器：包装请求体，写出时把已写字节数回调给监听
 */
public class UploadProgressInterceptor implements Interceptor {

    private OnUploadListener onUploadListener;

    public UploadProgressInterceptor setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Bodiless requests, and all requests when no listener is set, pass through unchanged.
        if (onUploadListener == null || request.body() == null) {
            return chain.proceed(request);
        }
        Request progressRequest = request.newBuilder()
                .method(request.method(), new ProgressRequestBody(request.body(), onUploadListener))
                .build();
        return chain.proceed(progressRequest);
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final OnUploadListener listener;

        ProgressRequestBody(RequestBody body, OnUploadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // This may be -1 when the wrapped body's length is unknown, and that value is passed
            // on as total.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            // A new counting sink is made for each writeTo, so a retried write counts from 0
            // again.
            BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // The count grows only after the bytes are forwarded, so a write that throws
                    // is not reported.
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onUpload(written, total);
                }
            });
            body.writeTo(progressSink);
            // Without this flush, bytes still held in progressSink's buffer would never reach sink
            // or be counted.
            progressSink.flush();
        }
    }
}
