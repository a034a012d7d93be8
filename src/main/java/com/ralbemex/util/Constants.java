package com.ralbemex.util;

import java.util.regex.Pattern;

public class Constants {
	/**
	 * Use with matches(). With find(), a match inside longer text would also pass.
	 */
	public static final Pattern PHONE_PATTERN = Pattern.compile("1\\d{10}");
	public static final Pattern ID_CARD_PATTERN = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");
	public static final Pattern NICKNAME_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5\\w]{1,16}");
}
