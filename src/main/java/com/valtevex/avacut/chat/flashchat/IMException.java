/*
 * Unchecked exception that keeps an IM error code; the message joins code and text, so code 1 with
 * text x gives "1 : x".
 */
package com.valtevex.avacut.chat.flashchat;

public final class IMException extends RuntimeException {

	public IMException(int errorCode, String errorMsg) {
		super(errorCode + " : " + errorMsg);
		this.errorCode = errorCode;
	}
	private final int errorCode;
	public final int getErrorCode() { return errorCode; }
}
