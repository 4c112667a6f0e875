/*
 * Contract a request fulfils for XWebApi.invoke: the method, URL, body, extra headers and session
 * type describe the HTTP call, and parseResponse turns the reply into the typed XResponse.
 */
package com.bravelix.app.sport.netv2.core;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.Response;

public interface XRequest<XRP extends XResponse<?>> {

    enum Method {
        POST, PUT, DELETE, GET, QUERY
    }

    enum SessionType {
        personal, none
    }

    Method getMethod();

    SessionType getSessionType();

    String getUrl();

    RequestBody getBody();

    Map<String, String> getHeader();

    XRP parseResponse(Response response);

    boolean isActive();

    void cancel();
}
