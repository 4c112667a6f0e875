/*
 * Logs the user out with a GET to a fixed URL under the personal session, expecting no data back.
 * It takes no fields or parameters.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.netv2.request.Urls;

/**
 * *退出登录
 * 
 */
public class ExitRequest extends XJsonGetRequest<XResponse<Void>> implements Urls {

	@Override
	public String getUrl() {
		String url = "http://api.sport-service.example/moble/logout";
		return url;
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
	}
}
