/*
 * Fetches the list of TimeSpeed points for one user in one activity group through a
 * personal-session GET.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.TimeSpeed;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

import java.util.List;

public class GetUserSpeedRequest extends XJsonGetRequest<XResponse<List<TimeSpeed>>> {
	private String userId;
	private String groupId;
	private String activityId;

	public GetUserSpeedRequest(String userId, String groupId, String activityId) {
		super();
		this.userId = userId;
		this.groupId = groupId;
		this.activityId = activityId;
	}

	@Override
	public String getUrl() {
		// Each placeholder is swapped by String.replace, which throws NullPointerException for a
		// null replacement, so all three ids must be set. The path order is userId, activityId,
		// groupId, which differs from the constructor's order.
		String url = "http://api.sport-service.example/moble/analyse/{userId}/{activityId}/{groupId}/userSpeedDetail".replace("{userId}", userId)
				.replace("{groupId}", groupId).replace("{activityId}", activityId);
		return url;
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
	}
}
