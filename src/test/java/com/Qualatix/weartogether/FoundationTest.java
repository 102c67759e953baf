/*
 * Checks two basics: a toolbar screen opens with its title under MyApplication, and HttpManager's
 * post and get each deliver a reply, tagged with its request id, to an OnRequestCallBack.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Qualatix.weartogether.net.HttpManager;
import com.Qualatix.weartogether.net.OnRequestCallBack;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	@Test
	public void toolbarScreenFromTheManifestShowsItsTitle() {
		UserAgreementActivity activity = open(UserAgreementActivity.class, null);
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(texts(activity.mToolBar).contains("用户协议"));
	}

	/** A POST reaches the stand-in; a GET carries its params to it in the query string. */
	@Test
	public void httpManagerPostAndGetReachTheStandIn() throws Exception {
		start();
		// A single slot that either callback writes, so the test can wait on it and compare one
		// string.
		final String[] reply = new String[1];
		HttpManager manager = new HttpManager(new OnRequestCallBack() {
			@Override
			public void onSuccess(int reqId, String result) {
				reply[0] = reqId + ":" + result;
			}

			@Override
			public void onFailure(int reqId, String errorMsg) {
				reply[0] = "failure " + errorMsg;
			}
		});
		manager.post(7, "https://api.rental.example/api/ping", new HashMap<String, String>());
		waitFor(() -> reply[0] != null);
		// onSuccess above formats the reply as id, colon, body, so request 7 with the pong body
		// gives this text.
		assertEquals("7:{\"code\":2000,\"data\":\"pong\"}", reply[0]);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", loginAs("13900000031").user_id);
		// Cleared before the GET so the wait below cannot pass on the POST's reply.
		reply[0] = null;
		manager.get(8, "https://api.rental.example/api/getUserinfoDesc", params);
		waitFor(() -> reply[0] != null);
		assertTrue(reply[0], reply[0].startsWith("8:{\"code\":2000"));
	}
}
