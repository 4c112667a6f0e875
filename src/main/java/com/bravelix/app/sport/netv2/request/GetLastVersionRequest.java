/*
 * Unauthenticated GET for the latest version information, parsed into Version; no session id is
 * added and there is no body.
 */
package com.bravelix.app.sport.netv2.request;

import com.bravelix.app.sport.model.Version;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class GetLastVersionRequest extends XJsonGetRequest<XResponse<Version>> implements Urls {
    @Override
    public SessionType getSessionType() {
        return SessionType.none;
    }

    @Override
    public String getUrl() {
        return "http://sport-api.example/getLastVersion";
    }
}
