// Stand-in for the Talent framework (not the real library): a call of a module's method by name,
// with its arguments and the listeners that hear its result.
package com.talentframework.commandcenter;

import java.util.ArrayList;
import java.util.List;

public class Command {

	public interface OnCommandResultListener {
		void onCommandResult(CommandResult result);
	}

	final String moduleName;
	final String methodName;
	final Object[] args;
	final List<OnCommandResultListener> listeners = new ArrayList<OnCommandResultListener>();

	public Command(String moduleName, String methodName, Object... args) {
		this.moduleName = moduleName;
		this.methodName = methodName;
		this.args = args;
	}

	public void addOnCommandResultListener(OnCommandResultListener listener) {
		listeners.add(listener);
	}
}
