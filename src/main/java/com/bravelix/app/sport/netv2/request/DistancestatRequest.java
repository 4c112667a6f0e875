/*
 * Personal GET for distance statistics over a week, a month or in total, chosen by the Type given
 * at construction, with the reply parsed into a list of Distancestat.
 */
package com.bravelix.app.sport.netv2.request;

import android.support.annotation.NonNull;

import com.bravelix.app.sport.model.Distancestat;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

import java.util.List;

public class DistancestatRequest extends XJsonGetRequest<XResponse<List<Distancestat>>> implements Urls {
    /**
     * Total only until the constructor overwrites it with its argument.
     */
    private Type type = Type.Total;

    public DistancestatRequest(@NonNull DistancestatRequest.Type type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        // Each Type maps to its own path. type must not be null, because switching on null throws
        // NullPointerException.
        switch (type) {
            case Week:
                return "http://sport-api.example/moble/distancestat/week";
            case Total:
                return "http://sport-api.example/moble/distancestat/total";
            case Month:
                return "http://sport-api.example/moble/distancestat/month";
            default:
                return "http://sport-api.example/moble/distancestat/month";
        }
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.personal;
    }

    public static enum Type {
        Week, Month, Total
    }
}
