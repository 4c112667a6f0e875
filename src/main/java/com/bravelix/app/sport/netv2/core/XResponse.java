/*
 * Envelope for every reply. Gson fills data, errorCode and errorMsg from the JSON keys data,
 * result and message, and parseResponse attaches the HTTP headers afterwards. Local failures are
 * built with the three-argument constructor instead.
 */
package com.bravelix.app.sport.netv2.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import okhttp3.Headers;

public class XResponse<D> {

    private Headers header = null;

    public Headers header() {
        return header;
    }

    public XResponse header(Headers header) {
        this.header = header;
        return this;
    }

    @Expose
    @SerializedName("data")
    private D data;

    public XResponse(D data, String errorMsg, int errorCode) {
        this.data = data;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public XResponse() {
    }

    public D getData() {
        return data;
    }

    public XResponse setData(D data) {
        this.data = data;
        return this;
    }

    @Expose
    @SerializedName("result")
    private int errorCode;

    @Expose
    @SerializedName("message")
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public XResponse setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public XResponse setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    /**
     * Success only when result is 1; the local codes -1 for network errors and -2 for parse errors
     * both count as failure.
     */
    public boolean isSuccess() {
        return 1 == this.errorCode;
    }
}
