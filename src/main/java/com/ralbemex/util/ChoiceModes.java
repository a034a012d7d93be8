/*
 * Holds the single-versus-multiple selection mode enum.
 */
package com.ralbemex.util;

public class ChoiceModes {
	public enum SelectMode {
		Single, Multiple
	}
}
