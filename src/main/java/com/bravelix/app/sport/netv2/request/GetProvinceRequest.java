/*
 * GET for the province list, parsed into a list of Province.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.Province;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

import java.util.List;

public class GetProvinceRequest extends XJsonGetRequest<XResponse<List<Province>>> implements Urls {
    @Override
    public SessionType getSessionType() {
        // This returns null rather than none; invoke only compares against personal, so no sid is
        // sent.
        return null;
    }

    @Override
    public String getUrl() {
        return "http://sport-api.example/moble/province";
    }
}
