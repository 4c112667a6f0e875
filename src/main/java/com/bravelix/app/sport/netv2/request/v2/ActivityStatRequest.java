/*
 * Describes a personal-session GET that fetches one page of ActivityStat results, wrapped in
 * PageResult inside XResponse. The constructor fills five query values and setters can change them
 * later. getUrl reads the fields on every call, so any change made before the URL is built shows
 * up in it.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.ActivityStat;

public class ActivityStatRequest extends XJsonGetRequest<XResponse<PageResult<ActivityStat>>> {
	private Long nextPageQuery;
	private Long pageSize;
	private String activityName;
	private Integer order;
	private String userId;

	/**
	 * The activityQuery argument is stored as activityName and sent under the name activityName.
	 */
	public ActivityStatRequest(Long nextPageQuery, Long pageSize, String activityQuery, Integer order, String userId) {
		this.nextPageQuery = nextPageQuery;
		this.pageSize = pageSize;
		this.activityName = activityQuery;
		this.order = order;
		this.userId = userId;
	}

	@Override
	public String getUrl() {
		StringBuilder urlBuilder = new StringBuilder("http://api.sport-service.example/moble/activityStat");
		// The question mark is written once here. Each field is then passed to appendParam in the
		// order userId, order, pageSize, activityName, nextPageQuery.
		urlBuilder.append("?");

		appendParam(urlBuilder, "userId", userId);
		appendParam(urlBuilder, "order", order);
		appendParam(urlBuilder, "pageSize", pageSize);
		appendParam(urlBuilder, "activityName", activityName);
		appendParam(urlBuilder, "nextPageQuery", nextPageQuery);
		return urlBuilder.toString();
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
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

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
