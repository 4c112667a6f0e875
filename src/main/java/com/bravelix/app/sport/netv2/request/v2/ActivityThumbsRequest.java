/*
 * Posts a like or an unlike for one discover entry under the personal session, with an XResponse
 * of String as the result.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

/**
 * *点赞或取消点赞
 * 
 */
public class ActivityThumbsRequest extends XJsonPostRequest<XResponse<String>> {
	@Expose
	private int userId;
	@Expose
	private long discoverId;
	private boolean isUp;

	public ActivityThumbsRequest(int userId, long discoverId, boolean isUp) {
		super();
		this.userId = userId;
		this.discoverId = discoverId;
		this.isUp = isUp;
	}

	@Override
	public String getUrl() {
		StringBuilder urlBuilder = new StringBuilder();
		// true goes to thumbsUp and false to unThumbsUp, while the same two marked fields stay in
		// the body.
		if (isUp) {
			urlBuilder.append("http://api.sport-service.example/moble/discover/thumbsUp");
		} else {
			urlBuilder.append("http://api.sport-service.example/moble/discover/unThumbsUp");
		}
		return urlBuilder.toString();
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
	}

}
