/*
 * Fetches a user's done-times figures (DoneTimesInfo) for one period, week, month or total, as a
 * personal-session GET with both values placed in the path.
 */
package com.bravelix.app.sport.netv2.request.v2;

import android.support.annotation.StringDef;

import com.bravelix.app.sport.netv2.core.XJsonGetRequest;
import com.bravelix.app.sport.netv2.core.XRequest;
import com.bravelix.app.sport.netv2.core.XResponse;
import com.bravelix.app.sport.v2.model.DoneTimesInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ActivityUserDoneTimesRequest extends XJsonGetRequest<XResponse<DoneTimesInfo>> {

	public static final String TYPE_WEEK = "week";
	public static final String TYPE_MONTH = "month";
	public static final String TYPE_ALL = "total";

	private String userId;
	private String type;

	public ActivityUserDoneTimesRequest(String userId, @RequestType String type) {
		this.userId = userId;
		this.type = type;
	}

	/**
	 * SOURCE retention means the allowed values are checked only by lint at build time. Nothing
	 * stops another string from reaching the constructor at run time.
	 */
	@StringDef({ TYPE_WEEK, TYPE_MONTH, TYPE_ALL })
	@Retention(RetentionPolicy.SOURCE)
	public @interface RequestType {
	}

	@Override
	public String getUrl() {
		// Example: userId "42" with TYPE_ALL gives .../userStat/42/stat/total.
		String url = String.format("http://api.sport-service.example/moble/userStat/%s/stat/%s", userId, type);
		return url;
	}

	@Override
	public XRequest.SessionType getSessionType() {
		return XRequest.SessionType.personal;
	}
}
