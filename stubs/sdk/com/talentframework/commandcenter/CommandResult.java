// Stand-in for the Talent framework (not the real library): what a command gave back, or the
// TalentException that failed it (then the return object is null).
package com.talentframework.commandcenter;

import com.talentframework.talentexception.TalentException;

public class CommandResult {

	public enum ResultType {
		Success, Failed
	}

	private final ResultType resultType;
	private final Object returnObject;
	private final TalentException exception;

	CommandResult(Object returnObject, TalentException exception) {
		this.resultType = exception == null ? ResultType.Success : ResultType.Failed;
		this.returnObject = returnObject;
		this.exception = exception;
	}

	public ResultType getResultType() {
		return resultType;
	}

	public Object getReturnObject() {
		return returnObject;
	}

	public TalentException getException() {
		return exception;
	}
}
