/*
 * Fetches one page of a user's past activities as a PageResult of ActivitySport through a
 * personal-session GET. The user goes into the path, and the paging values and the name filter are
 * added as query parameters. All four values are fields with setters, and every getUrl call reads
 * them afresh.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.ActivitySport;
import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;

public class ActivityUserHistoryRequest extends XJsonGetRequest<XResponse<PageResult<ActivitySport>>> {

	private String userId;

	private String activityName;

	private Long nextPageQuery;

	private Long pageSize;

	public ActivityUserHistoryRequest(String userId, String activityName, Long nextPageQuery, Long pageSize) {
		super();
		this.userId = userId;
		this.activityName = activityName;
		this.nextPageQuery = nextPageQuery;
		this.pageSize = pageSize;
	}

	@Override
	public String getUrl() {
		// String.format puts userId into the path, so a null userId becomes the text null.
		StringBuilder builder = new StringBuilder(String.format("http://api.sport-service.example/moble/userSec/%s/historyActivities", userId));
		// The parameters are handed to appendParam in the order nextPageQuery, pageSize,
		// activityName, and that order sets their order in the URL.
		appendParam(builder, "nextPageQuery", nextPageQuery);
		appendParam(builder, "pageSize", pageSize);
		appendParam(builder, "activityName", activityName);
		return builder.toString();
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public Long getNextPageQuery() {
		return nextPageQuery;
	}

	public void setNextPageQuery(Long nextPageQuery) {
		this.nextPageQuery = nextPageQuery;
	}

	public Long getPageSize() {
		return pageSize;
	}

	public void setPageSize(Long pageSize) {
		this.pageSize = pageSize;
	}
}
