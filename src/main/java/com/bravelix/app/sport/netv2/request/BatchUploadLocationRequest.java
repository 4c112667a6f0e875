/*
 * Personal POST that uploads a batch of positions for a user in an activity. The ids go into the
 * URL, and only the @Expose list becomes the body, shaped as
 * {"data":[{"longitude":..,"latitude":..,"createtime":..}]}.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

import java.util.List;

public class BatchUploadLocationRequest extends XJsonPostRequest<XResponse<Void>> implements Urls {

    @Expose
    private List<UploadLocation> data = null;
    private String userId;
    private String activityId;

    public BatchUploadLocationRequest(String userId, String activityId) {
        this.userId = userId;
        this.activityId = activityId;
    }

    /**
     * Call this before sending; while data is null Gson omits it and the body is {}.
     */
    public BatchUploadLocationRequest data(List<UploadLocation> data) {
        this.data = data;
        return this;
    }

    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/userSec/%s/%s/positionbatch", userId, activityId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }

    /**
     * Each point serializes its three fields under their Java names.
     */
    public static class UploadLocation {
        @Expose
        double longitude;

        @Expose
        double latitude;

        @Expose
        long createtime;

        public UploadLocation(double longitude, double latitude, long createtime) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.createtime = createtime;
        }

    }
}
