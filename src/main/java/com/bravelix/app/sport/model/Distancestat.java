/*
 * Gson model for one row of a distance ranking: user id, name, avatar URL, rank, score and total
 * distance. RankingListFragment receives a list of these from listDistancestat and passes it to
 * RankingAdapter.
 */
package com.bravelix.app.sport.model;

import com.google.gson.annotations.Expose;

public class Distancestat {
	@Expose
	private int distanceTotal;
	@Expose
	private String headPicUrl;
	@Expose
	private int ranking;
	@Expose
	private int score;
	@Expose
	private String userName;
	@Expose
	private int userId;
	
	public int getScore() {
		return score;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public void setDistanceTotal(int distanceTotal) {
		this.distanceTotal = distanceTotal;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}
	public int getRanking() {
		return ranking;
	}
	public int getDistanceTotal() {
		return distanceTotal;
	}
	public String getUserName() {
		return userName;
	}
	public int getUserId() {
		return userId;
	}
	public String getHeadPicUrl() {
		return headPicUrl;
	}
	
	
}
