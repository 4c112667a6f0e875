/*
 * Signs a user in to an activity by POST under a personal session. id and userId lack @Expose and
 * go into the URL path, while longitude and latitude are the exposed body fields.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class SportSignRequest extends XJsonPostRequest<XResponse<Void>> {

    private String id;
    private String userId;
    @Expose
    private Double longitude;
    @Expose
    private Double latitude;

    public SportSignRequest(String id, String userId, Double longitude, Double latitude) {
        this.id = id;
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String getUrl() {
        // The two %s are filled in argument order, so id "12" and userId "5" give
        // .../activitySec/12/sign/5.
        return String.format("http://app-api.sport.example/moble/activitySec/%s/sign/%s", id,userId);
    }

    @Override
    public XRequest.SessionType getSessionType() {
        return XRequest.SessionType.personal;
    }
}
