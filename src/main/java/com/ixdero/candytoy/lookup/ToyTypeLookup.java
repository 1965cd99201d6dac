/*
 * Both static helpers pass the text to one shared AppBridge's parseLeadingInt, so lookup and
 * parseInt always give the same result.
 */
package com.ixdero.candytoy.lookup;

import com.ixdero.candytoy.AppBridge;

/**
 * The int value of a short string: a toy name's type digit, or a number of a font file.
 */
public final class ToyTypeLookup {
	private static final AppBridge bridge = new AppBridge();

	private ToyTypeLookup() {
	}

	public static int lookup(String text) {
		return bridge.parseLeadingInt(text);
	}

	public static int parseInt(String text) {
		return bridge.parseLeadingInt(text);
	}
}
