// Stand-in for the Talent framework (not the real library): the error a module or interceptor throws
// to fail a command; it keeps a message and, when given, the id of a string resource that tells it.
package com.talentframework.talentexception;

public class TalentException extends Exception {

	private final int messageId;

	public TalentException(String message, int messageId) {
		super(message);
		this.messageId = messageId;
	}

	public TalentException(String message, String detail) {
		super(detail == null || detail.isEmpty() ? message : message + ": " + detail);
		this.messageId = 0;
	}

	/** The string resource id given at construction, 0 when there is none. */
	public int getMessageId() {
		return messageId;
	}
}
