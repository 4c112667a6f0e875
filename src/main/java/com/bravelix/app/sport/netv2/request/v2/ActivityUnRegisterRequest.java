/*
 * Posts a cancel-registration for one user in one activity under the personal session, expecting
 * no data back in the XResponse.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bravelix.app.sport.netv2.core.XJsonPostRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

/**
 * *取消报名活动
 * 
 */
public class ActivityUnRegisterRequest extends XJsonPostRequest<XResponse<Void>> {

	private String activityId;
	private String userId;
	/**
	 * groupId is marked to go out under the JSON name id, next to groupName and activityCode.
	 */
	@Expose
	@SerializedName("id")
	private String groupId;
	@Expose
	private String groupName;
	@Expose
	private String activityCode;

	public ActivityUnRegisterRequest(String activityId, String userId, String groupId, String groupName, String activityCode) {
		this.activityId = activityId;
		this.userId = userId;
		this.groupId = groupId;
		this.groupName = groupName;
		this.activityCode = activityCode;
	}

	@Override
	public String getUrl() {
		// Example: activityId "a1" and userId "7" give .../activitySec/a1/unregister/7.
		return String.format("http://api.sport-service.example/moble/activitySec/%s/unregister/%s", activityId, userId);
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
	}
}
