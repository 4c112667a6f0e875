/*
 * Shared base for JSON requests. One Gson instance reads and writes only @Expose fields. It
 * serializes the request object into the body and parses the reply into the type argument the
 * concrete subclass declares. parseResponse turns any read or parse failure into an XResponse with
 * code -2 instead of throwing. A cancel flag and a query-string helper round out the shared
 * behaviour.
 */
package com.bravelix.app.sport.netv2.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class XJsonRequest<XRP extends XResponse<?>> implements XRequest<XRP> {

    private static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    protected Gson gson = null;
    private boolean isActive = true;

    protected Object getRequestObj() {
        return this;
    }

    public XJsonRequest() {
        GsonBuilder builder = new GsonBuilder();
        // With excludeFieldsWithoutExposeAnnotation, fields without @Expose, such as the ids used
        // only in URLs, are left out of the body and skipped when parsing.
        builder.enableComplexMapKeySerialization().excludeFieldsWithoutExposeAnnotation();
        gson = builder.create();
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public void cancel() {
        // This only clears the flag that isActive reports; it does not interrupt a call already
        // running.
        isActive = false;
    }

    @Override
    public RequestBody getBody() {
        String json = gson.toJson(getRequestObj());
        return RequestBody.create(mediaType, json);
    }

    @Override
    public Map<String, String> getHeader() {
        return null;
    }

    @Override
    public XRP parseResponse(Response response) {
        XResponse rt = null;
        try {
            String results = response.body().string();
            Type type = getResponseType();
            // An empty body makes fromJson return null, so the next line throws and the catch
            // yields the -2 response.
            rt = gson.fromJson(results, type);
            rt.header(response.headers());
        } catch (Exception e) {
            e.printStackTrace();
            rt = new XResponse<Void>(null, "json解析错误", -2);
        }
        return (XRP) rt;
    }

    protected Type getResponseType() {
        // Takes the first type argument of the direct superclass, for example
        // XResponse<ActivityScore> for ActivityScoreRequest. The concrete class must extend a
        // parameterized base directly, or the cast throws; parseResponse's try catches that as
        // code -2.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return type;
    }

    /**
     * Appends key=value& with the value URL-encoded as UTF-8 and adds '?' if none is present; null
     * values are skipped, so "/a" with ("page", 2) becomes "/a?page=2&", trailing '&' included.
     */
    public static StringBuilder appendParam(StringBuilder stringBuilder, String key, Object value) {
        if (stringBuilder.indexOf("?") == -1) {
            stringBuilder.append("?");
        }

        if (value != null) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            try {
                stringBuilder.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                stringBuilder.append(value);
            }
            stringBuilder.append("&");
        }
        return stringBuilder;
    }
}
