/*
 * Holds an app-version record with a type, a content text, a download url and an integer version
 * code, all set and read through plain accessors.
 */
package com.ralbemex.data;

public class AppVersion {
	private String type;
	/**
	 * Content starts as an empty string and versionCode as 0, so a record that was never filled
	 * reports version 0, not null content.
	 */
	private String content = "";
	private String url;
	private int versionCode = 0;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	@Override
	public String toString() {
		// Debug text only; the version code is printed under the label aversion.
		return "AppVersion [type=" + type + ", content=" + content + ", url="
				+ url + ", aversion=" + versionCode + "]";
	}
		
}
