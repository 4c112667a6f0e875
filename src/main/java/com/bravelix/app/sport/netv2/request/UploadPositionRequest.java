/*
 * Sends one longitude/latitude pair for a user as a JSON POST. The user id fills the path of
 * Urls.urlUploadPosition, and the two @Expose coordinate fields hold the position; either can be
 * set through the constructors or the setters.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class UploadPositionRequest extends XJsonPostRequest<XResponse<Void>> {

    private String userId;
    @Expose
    private Double longitude;
    @Expose
    private Double latitude;


    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UploadPositionRequest(String userId) {
        this.userId = userId;
    }

    public UploadPositionRequest(String userId, Double longitude, Double latitude) {
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
    }


    @Override
    public String getUrl() {
        // With userId "42" the path ends in moble/user/42/position; a null id is formatted as the
        // text "null".
        return String.format(Urls.urlUploadPosition, userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
