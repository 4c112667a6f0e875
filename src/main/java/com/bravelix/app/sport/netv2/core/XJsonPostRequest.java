/*
 * Base for POST requests whose JSON body comes from XJsonRequest.getBody.
 */
package com.bravelix.app.sport.netv2.core;

public abstract class XJsonPostRequest<XRP extends XResponse<?>> extends XJsonRequest<XRP> {
    @Override
    public Method getMethod() {
        return Method.POST;
    }
}
