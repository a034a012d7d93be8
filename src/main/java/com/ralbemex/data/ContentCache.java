/*
 * Stores a cached body together with one HTTP validator header name and value, and converts
 * between the validator a server sends and the request header used to revalidate. toHeaderName
 * turns the enum into a response header name, and toValidationHeader turns that name into its
 * conditional request header; for example ETag becomes If-None-Match.
 */
package com.ralbemex.data;

public class ContentCache {
	private String key;
	private String headerName;
	private String headerValue;
	private String content;
		
	public static enum CacheHeaderType {
		Last_Modified,
		ETag
	}	
	/**
	 * A null type makes the switch throw a NullPointerException.
	 */
	public static String toHeaderName(CacheHeaderType type) {
		String headerName = null;
		switch(type) {
			case Last_Modified:
				headerName = "Last-Modified";
				break;
			case ETag:
				headerName = "ETag";
				break;
		}
		return headerName;
	}
	
	/**
	 * The comparison is exact and case-sensitive; any other name, null included, gives null.
	 */
	public static String toValidationHeader(String headerName) {
		if ("Last-Modified".equals(headerName)) {
			return "If-Modified-Since";
		}
		else if ("ETag".equals(headerName)) {
			return "If-None-Match";
		}
		return null;
	}
		
	public ContentCache() {
		
	}
	
	public ContentCache(String key, String headerName, String headerValue, String content) {
		this.key = key;
		this.headerName = headerName;
		this.headerValue = headerValue;
		this.content = content;
	}
	
	public String getKey() {
		return key;
	}	
	public String getHeaderName() {
		return headerName;
	}	
	public String getHeaderValue() {
		return headerValue;
	}
	public String getContent() {
		return content;
	}
	@Override
	public String toString() {
		return "ContentCache [key=" + key + ", headerName=" + headerName
				+ ", headerValue=" + headerValue + ", content=" + content + "]";
	}
	
	
}
