/*
 * Runs XRequest objects synchronously over one OkHttp client and folds every outcome into an
 * XResponse. invoke builds the headers from three sources: the request's own entries, the session
 * id when the request is personal, and fixed client headers. It then sends the call and either
 * parses the reply through the request or builds an error response with code -1. Certain server
 * codes also post a NoneLoginEvent on the EventBus. The sport.api.host system property can
 * redirect all URLs, and a network interceptor logs every exchange with its timing.
 */
package com.bravelix.app.sport.netv2.core;

import android.text.TextUtils;
import android.util.Log;

import com.bravelix.app.sport.MApplication;
import com.bravelix.app.sport.account.XAccountManager;
import com.bravelix.app.sport.utils.event.NoneLoginEvent;
import com.bravelix.base.util.SystemUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class XWebApi {

    public static final String TAG = "WebApi";
    private OkHttpClient okHttpClient = null;

    public XWebApi() {
        OkHttpClient.Builder builder = createBuilder();
        // As a network interceptor it sees the request as actually sent, including headers OkHttp
        // adds, and the connection used.
        builder.addNetworkInterceptor(new NetWorkInterceptor());
        okHttpClient = builder.build();
    }

    private OkHttpClient.Builder createBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each time out after 30 seconds; a timeout surfaces as an
        // IOException in invoke and becomes code -1.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        return builder;
    }

    protected void prepareCreateClient(OkHttpClient.Builder builder) {

    }

    /**
     * Blocks the calling thread until the reply is read. On a 2xx status the result comes from the
     * request's parseResponse; otherwise it has code -1 and carries the HTTP status or the
     * exception message.
     */
    protected <D> XResponse<D> invoke(XRequest<XResponse<D>> request) {

        Headers.Builder headerBuilder = new Headers.Builder();
        if (request.getHeader() != null) {
            for (String key : request.getHeader().keySet()) {
                String value = request.getHeader().get(key);
                // Entries with an empty key or value are dropped instead of sent.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    headerBuilder.add(key, value);
                }
            }
        }
        // A null session type, as GetProvinceRequest returns, is not personal, so no sid is sent;
        // an empty stored session is skipped too.
        if (request.getSessionType() == XRequest.SessionType.personal) {
            String session = XAccountManager.getInstance(MApplication.getInstance()).peekSession();
            if (!TextUtils.isEmpty(session)) {
                headerBuilder.add("sid", session);
            }
        }

        // These are added to every request after the request's own headers; Headers.Builder.add
        // keeps duplicates, so a request header with the same name would be sent twice.
        headerBuilder.add("ctype", "android");
        headerBuilder.add("cversion", String.valueOf(SystemUtil.getVersionCode(MApplication.getInstance())));
        headerBuilder.add("apptype", String.valueOf(1));


        // GET requests pass the null body from XJsonGetRequest, which OkHttp requires for GET; the
        // URL goes through redirect first.
        Request httpRequest = new Request.Builder().headers(headerBuilder.build()).url(redirect(request.getUrl())).method(request.getMethod().name(), request.getBody()).build();
        XResponse<D> response = null;
        try {
            Response httpResponse = okHttpClient.newCall(httpRequest).execute();
            if (httpResponse.isSuccessful() == false) {
                // The error body is read only for logging; the returned response carries status
                // and reason, for example "Net Error:code:404;message:Not Found".
                Log.i(TAG, String.format("Response body:%1$s", httpResponse.body().string()));
                response = new XResponse(null, String.format("Net Error:code:%1$s;message:%2$s", httpResponse.code(), httpResponse.message()), -1);
            } else {
                response = request.parseResponse(httpResponse);
                // These four server codes post a NoneLoginEvent for subscribers, and the response
                // is still returned to the caller unchanged.
                if (response != null && (response.getErrorCode() == -1000 || response.getErrorCode() == -2000 || response.getErrorCode() == -10000 || response.getErrorCode() == -20000)) {
                    EventBus.getDefault().post(new NoneLoginEvent());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = new XResponse(null, String.format("Unknown Error:%1$s", e.getMessage()), -1);
        }
        return response;
    }


    /**
     * With the system property sport.api.host ("host:port") set, every request goes to that host
     * whatever host its request class names; without it the url is unchanged.
     */
    private static String redirect(String url) {
        // For "localhost:8080" the URL gets host localhost, port 8080 and scheme http, keeping its
        // path and query. The value needs a colon followed by a number, or substring or parseInt
        // throws.
        String host = System.getProperty("sport.api.host");
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        int colon = host.lastIndexOf(':');
        return HttpUrl.parse(url).newBuilder().scheme("http").host(host.substring(0, colon))
                .port(Integer.parseInt(host.substring(colon + 1))).build().toString();
    }

    /**
     * Logs each request's URL, connection and headers, then the response URL, elapsed time and
     * headers, and passes both through unchanged.
     */
    private static class NetWorkInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // For example, 12,345,678 ns between t1 and t2 logs as 12.3ms.
            long t1 = System.nanoTime();
            // keep the session id out of the log
            Headers loggedHeaders = request.header("sid") == null ? request.headers()
                    : request.headers().newBuilder().set("sid", "***").build();
            Log.i(TAG, String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), loggedHeaders));

            okhttp3.Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            Log.i(TAG, String.format("Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }
}
