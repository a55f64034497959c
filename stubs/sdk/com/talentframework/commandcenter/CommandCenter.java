// Stand-in for the Talent framework (not the real library): runs a Command on the module
// implementation named for it in the settings file commandcenter.properties, through the
// interceptor <module><Method>Interceptor when the interceptor package holds one.
package com.talentframework.commandcenter;

import android.os.Handler;
import android.os.Looper;

import com.talentframework.talentexception.TalentException;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CommandCenter {

	private static final String SETTINGS = "commandcenter.properties";
	private static final String INTERCEPTORS = "interceptors";

	private static CommandCenter instance = new CommandCenter();

	public static CommandCenter getInstance() {
		return instance;
	}

	private final Properties settings = new Properties();
	private final Map<String, Object> objects = new HashMap<String, Object>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "CommandCenter");
			t.setDaemon(true);
			return t;
		}
	});

	private CommandCenter() {
		try {
			InputStream in = CommandCenter.class.getClassLoader().getResourceAsStream(SETTINGS);
			settings.load(in);
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + SETTINGS, e);
		}
	}

	/** Runs the command on the caller's thread; its listeners are not called. */
	public CommandResult executeCommandSync(Command command) {
		try {
			Object module = object(settings.getProperty(command.moduleName));
			if (module == null) {
				throw new TalentException("No module", command.moduleName);
			}
			Method method = null;
			for (Method m : module.getClass().getMethods()) {
				if (m.getName().equals(command.methodName) && m.getParameterTypes().length == command.args.length) {
					method = m;
				}
			}
			if (method == null) {
				throw new TalentException("No method", command.moduleName + "." + command.methodName);
			}
			String name = command.methodName.substring(0, 1).toUpperCase() + command.methodName.substring(1);
			Object interceptor = object(settings.getProperty(INTERCEPTORS) + "." + command.moduleName + name + "Interceptor");
			Object value = interceptor == null ? method.invoke(module, command.args)
					: ((InvocationHandler) interceptor).invoke(module, method, command.args);
			return new CommandResult(value, null);
		} catch (Throwable e) {
			while (e instanceof InvocationTargetException && e.getCause() != null) {
				e = e.getCause();
			}
			if (!(e instanceof TalentException)) {
				e.printStackTrace();
				e = new TalentException(e.toString(), (String) null);
			}
			return new CommandResult(null, (TalentException) e);
		}
	}

	/** Runs the command off the main thread, then calls its listeners on the main thread. */
	public void sendCommandAsync(final Command command) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final CommandResult result = executeCommandSync(command);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						for (Command.OnCommandResultListener listener : command.listeners) {
							listener.onCommandResult(result);
						}
					}
				});
			}
		});
	}

	/** One shared instance per class name; null when there is no such class. */
	private synchronized Object object(String className) throws Exception {
		if (className == null) {
			return null;
		}
		if (!objects.containsKey(className)) {
			Object o = null;
			try {
				o = Class.forName(className).newInstance();
			} catch (ClassNotFoundException e) {
			}
			objects.put(className, o);
		}
		return objects.get(className);
	}
}
