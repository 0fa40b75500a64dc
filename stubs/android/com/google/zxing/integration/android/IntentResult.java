/*
 * Stand-in for zxing's android-integration IntentResult: the text a scan returned.
 */
package com.google.zxing.integration.android;

/**
 * Only the contents are kept here; zxing's IntentResult also gives the format name, raw bytes,
 * orientation and error-correction level.
 */
public final class IntentResult {
	private final String contents;

	IntentResult(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}
