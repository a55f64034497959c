package com.ixsatix.singlesdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.ixsatix.example.ExampleLauncher;
import com.ixsatix.example.GameTest;
import com.ixsatix.singlesdk.util.TGErrorUtil;
import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ModuleCommandTest extends GameTest {

	@Test
	public void commandsReachModulesThroughTheirInterceptors() throws Exception {
		start();
		// a TalentException of the module fails the command and keeps its message
		CommandResult forgot = CommandCenter.getInstance().executeCommandSync(
				new Command("ITGAccountModule", "forgetPassword", "nobody_here", "a@b.cc"));
		assertEquals(CommandResult.ResultType.Failed, forgot.getResultType());
		assertNull(forgot.getReturnObject());
		assertEquals(TGErrorUtil.USER_DONT_EXIST, forgot.getException().getMessageId());

		// needLogin answers through its interceptor (the module alone gives null): the guest saved at start
		CommandResult needLogin = CommandCenter.getInstance().executeCommandSync(new Command("ITGAccountModule", "needLogin"));
		assertEquals("1", ((JSONObject) needLogin.getReturnObject()).getString("code"));

		// an async command runs its listeners on the main thread; the interceptor turns 1005 into its error
		final List<Object> heard = new ArrayList<Object>();
		Command login = new Command("ITGAccountModule", "loginByTGame", "nobody_here", "0123456789abcdef");
		login.addOnCommandResultListener(new Command.OnCommandResultListener() {
			public void onCommandResult(CommandResult result) {
				heard.add(Looper.myLooper());
				heard.add(result.getException().getMessageId());
			}
		});
		CommandCenter.getInstance().sendCommandAsync(login);
		ExampleLauncher.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !heard.isEmpty();
			}
		});
		assertSame(Looper.getMainLooper(), heard.get(0));
		assertEquals(TGErrorUtil.USER_DONT_EXIST, heard.get(1));
	}
}
