/*
 * Personal POST that uploads collected speed items for a user in an activity; the list is the
 * whole JSON body under the key data, and the ids form the URL.
 */
package com.bravelix.app.sport.netv2.request;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.SpeedCollector;

import java.util.List;

public class BatchUploadSpeedRequest extends XJsonPostRequest<XResponse<Void>> implements Urls {

    @Expose
    private List<SpeedCollector.SpeedItem> data = null;
    private String userId;
    private String activityId;

    public BatchUploadSpeedRequest(String userId, String activityId, String requestId, List<SpeedCollector.SpeedItem> data) {
        this.userId = userId;
        this.activityId = activityId;
        this.data = data;
    }

    /**
     * A new userId changes the URL of the next send, since getUrl formats it on each call.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces the list that getBody serializes into the body.
     */
    public void setData(List<SpeedCollector.SpeedItem> data) {
        this.data = data;
    }


    @Override
    public String getUrl() {
        return String.format("http://sport-api.example/moble/userSec/%s/%s/speedbatch", userId, activityId);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }
}
