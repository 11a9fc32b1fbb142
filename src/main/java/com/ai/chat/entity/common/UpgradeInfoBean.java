/*
 * Holds an app upgrade notice with a title, content, version, download link and an int forced
 * flag. createUpgradeInfoBean builds one from JSON, and the Parcel methods copy it between
 * components. The Parcel paths use title, content, dlLink, version, forced, which differs from the
 * field declaration order, so all three must stay in step.
 */
package com.ai.chat.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class UpgradeInfoBean implements Parcelable {

	private String content;
	private String dlLink;
	private String version;
	/**
	 * Kept as an int; this class does not decide which values mean the upgrade is mandatory.
	 */
	private int forced;
	private String title;

	/**
	 * Gives null for empty text flagged by AppPrefs.isEmptyText or for malformed JSON, whose
	 * exception is only printed.
	 */
	public static UpgradeInfoBean createUpgradeInfoBean(String jsonStr) {
		if (AppPrefs.isEmptyText(jsonStr)) {
			return null;
		}
		UpgradeInfoBean upgradeInfoBean = null;
		Gson gson = new Gson();
		try {
			upgradeInfoBean = gson.fromJson(jsonStr,
					new TypeToken<UpgradeInfoBean>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return upgradeInfoBean;
	}

	public String getContent() {
		return content;
	}

	public String getDlLink() {
		return dlLink;
	}

	public int getForced() {
		return forced;
	}

	public String getTitle() {
		return title;
	}

	public String getVersion() {
		return version;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDlLink(String dlLink) {
		this.dlLink = dlLink;
	}

	public void setForced(int forced) {
		this.forced = forced;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Refills an existing instance; reads must follow writeToParcel's order, because otherwise
	 * four consecutive strings would land in the wrong fields without error.
	 */
	public void readFromParcel(Parcel parcel) {
		this.title = parcel.readString();
		this.content = parcel.readString();
		this.dlLink = parcel.readString();
		this.version = parcel.readString();
		this.forced = parcel.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.dlLink);
		dest.writeString(this.version);
		dest.writeInt(this.forced);
	}

	public UpgradeInfoBean() {
	}

	protected UpgradeInfoBean(Parcel in) {
		this.title = in.readString();
		this.content = in.readString();
		this.dlLink = in.readString();
		this.version = in.readString();
		this.forced = in.readInt();
	}

	public static final Parcelable.Creator<UpgradeInfoBean> CREATOR = new Parcelable.Creator<UpgradeInfoBean>() {
		@Override
		public UpgradeInfoBean createFromParcel(Parcel source) {
			return new UpgradeInfoBean(source);
		}

		@Override
		public UpgradeInfoBean[] newArray(int size) {
			return new UpgradeInfoBean[size];
		}
	};
}
