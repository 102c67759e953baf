package com.Qualatix.weartogether;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Qualatix.weartogether.net.ServerSetting;
import com.Qualatix.weartogether.utils.SPEngine;

import java.util.concurrent.Callable;

import server.StandInServer;
import server.Store;

/** Test helper: the stand-in backend on loopback, and a bounded wait for replies on the main looper. */
public class StandIn {
	private static StandInServer server;

	/** Starts the stand-in once per test JVM and points the app's one server setting at it. */
	public static synchronized StandInServer start() throws java.io.IOException {
		if (server == null) {
			server = StandInServer.start(0);
			System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + server.port());
		}
		return server;
	}

	/** Stores a new user in the stand-in and logs the app in as that user, as LoginFragment does. */
	public static Store.User loginAs(String phone) throws java.io.IOException {
		Store.User user = start().store.addUser(phone, "abc12345", "测试用户");
		SPEngine.getSPEngine().getUserInfo().setUser_id(user.user_id);
		SPEngine.getSPEngine().getUserInfo().setUserType(1);
		SPEngine.getSPEngine().getUserInfo().setPhone(phone);
		SPEngine.getSPEngine().setIsLogin(true);
		return user;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the stand-in's reply");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
