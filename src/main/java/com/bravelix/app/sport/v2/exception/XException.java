/*
 * Throwable subclass carrying a numeric code and message; the wrapping constructor copies only the
 * cause's message and leaves the code at zero.
 */
package com.bravelix.app.sport.v2.exception;

public class XException extends Throwable {

    private int code;
    private String msg;

    public XException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public XException(Throwable throwable) {
        super(throwable);
        msg = throwable.getMessage();
    }
}
