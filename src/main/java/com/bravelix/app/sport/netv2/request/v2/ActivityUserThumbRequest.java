/*
 * Fetches one page of the posts a user has liked, as a PageResult of UserThumbInfo, through a
 * personal-session GET. There is no constructor, so the caller must set userId and the paging
 * values through the setters before getUrl runs.
 */
package com.bravelix.app.sport.netv2.request.v2;

import com.bravelix.app.sport.model.PageResult;
import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.UserThumbInfo;

/**
 * 用户点赞列表
 */
public class ActivityUserThumbRequest extends XJsonGetRequest<XResponse<PageResult<UserThumbInfo>>> {

	private Long nextPageQuery;

	private Long pageSize;

	/**
	 * 用户ID
	 */
	private String userId;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String getUrl() {
		// The %s in the base URL is a format slot that is filled with userId at the end, after the
		// query string has been appended.
		StringBuilder builder = new StringBuilder("http://api.sport-service.example/moble/userSec/thumbsUp/%s");
		builder.append("?");
		// pageSize and nextPageQuery are each added only when non-null. With pageSize 20 and
		// nextPageQuery 5, the tail is ?pageSize=20&nextPageQuery=5.
		if (pageSize != null) {
			builder.append("pageSize=");
			builder.append(pageSize);
		}
		if (nextPageQuery != null) {
			builder.append("&nextPageQuery=");
			builder.append(nextPageQuery);
		}
		String url = String.format(builder.toString(), userId);
		return url;
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
	}
}
