/*
 * Base for GET requests: it fixes the method to GET and sends no body, leaving the URL and session
 * type to subclasses.
 */
package com.bravelix.app.sport.netv2.core;

import okhttp3.RequestBody;

public abstract class XJsonGetRequest<XRP extends XResponse<?>> extends XJsonRequest<XRP> {
    @Override
    public Method getMethod() {
        return Method.GET;
    }

    @Override
    public RequestBody getBody() {
        return null;
    }
}
