/*
 * Holds the reply to an update check: a new-version flag kept as an int, the latest version name
 * and code, a download address and a description. Gson fills it, chained setters build one by
 * hand, and Parcelable carries it between Android components. writeToParcel and the Parcel
 * constructor use the same five-field order, which must be kept in step.
 */
package com.bravelix.app.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Version implements Parcelable {

	/**
	 * Kept as an int, not a boolean; this class does not interpret its values.
	 */
	@Expose private int isNewVersion;
	@Expose private String lastVersion;
	@Expose private int lastVersionCode;
	@Expose private String lastVersionUrl;
	@Expose private String desc;

	public int getIsNewVersion() {
		return isNewVersion;
	}

	/**
	 * Returns this so setters can be chained; setLastVersionCode returns void, so it can only end
	 * a chain.
	 */
	public Version setIsNewVersion(int isNewVersion) {
		this.isNewVersion = isNewVersion;
		return this;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public Version setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
		return this;
	}

	public String getLastVersionUrl() {
		return lastVersionUrl;
	}

	public Version setLastVersionUrl(String lastVersionUrl) {
		this.lastVersionUrl = lastVersionUrl;
		return this;
	}

	public String getDesc() {
		return desc;
	}

	public Version setDesc(String desc) {
		this.desc = desc;
		return this;
	}

	public int getLastVersionCode() {
		return lastVersionCode;
	}

	public void setLastVersionCode(int lastVersionCode) {
		this.lastVersionCode = lastVersionCode;
	}

	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-argument
	 * constructor.
	 */
	public Version() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.isNewVersion);
		dest.writeString(this.lastVersion);
		dest.writeInt(this.lastVersionCode);
		dest.writeString(this.lastVersionUrl);
		dest.writeString(this.desc);
	}
	public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
		@Override
		public Version createFromParcel(Parcel source) {
			return new Version(source);
		}

		@Override
		public Version[] newArray(int size) {
			return new Version[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel writes; the String fields come back null if they were
	 * null when written.
	 */
	protected Version(Parcel in) {
		this.isNewVersion = in.readInt();
		this.lastVersion = in.readString();
		this.lastVersionCode = in.readInt();
		this.lastVersionUrl = in.readString();
		this.desc = in.readString();
	}
}
