/*
 * Holds a server reply about app versions: a result code and message plus an ordered list of
 * VersionItem entries, each with a level, title, url, content and date. The outer class and
 * VersionItem are both Serializable, so the whole reply can be passed or stored as one object.
 */
package com.ralbemex.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AppVersionResponse implements Serializable {
	private String resultCode;
	private String resultMessage;
	/**
	 * Starts as an empty list, so getVersions returns a list even before setVersions runs. The
	 * getter hands out this same list, not a copy, so a caller's changes show up here.
	 */
	private ArrayList<VersionItem> versions = new ArrayList<VersionItem>();
	
	public String getResultCode() {
        return resultCode;
    }
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    public String getResultMessage() {
        return resultMessage;
    }
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
    public ArrayList<VersionItem> getVersions() {
		return versions;
	}
	public void setVersions(ArrayList<VersionItem> versions) {
		this.versions = versions;
	}
	/**
	 * Static nested so it can be created and serialized without an outer instance; its fields are
	 * one int and four Strings.
	 */
	public static class VersionItem implements Serializable {
        private int level;
	    private String title;
		private String url;
		private String content;
		private String date;
		public int getLevel() {
			return level;
		}
		public void setLevel(int level) {
			this.level = level;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		
	}
}
