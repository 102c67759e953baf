package com.Qualatix.weartogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.Qualatix.weartogether.net.HttpManager;
import com.Qualatix.weartogether.net.OnRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	@Test
	public void toolbarScreenFromTheManifestShowsItsTitle() {
		UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(texts(activity.mToolBar).contains("用户协议"));
	}

	@Test
	public void httpManagerPostReachesTheStandIn() throws Exception {
		StandIn.start();
		final String[] reply = new String[1];
		new HttpManager(new OnRequestCallBack() {
			@Override
			public void onSuccess(int reqId, String result) {
				reply[0] = reqId + ":" + result;
			}

			@Override
			public void onFailure(int reqId, String errorMsg) {
				reply[0] = "failure " + errorMsg;
			}
		}).post(7, "https://api.rental.example/api/ping", new HashMap<String, String>());
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		assertEquals("7:{\"code\":2000,\"data\":\"pong\"}", reply[0]);
	}

	/** Every text shown under view. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
