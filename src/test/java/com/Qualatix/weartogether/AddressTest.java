/*
 * Drives the receiving-address screens through Robolectric and checks both what they show and what
 * the Store.User record behind them holds. Each test logs a new user in by phone number, seeds
 * named addresses and opens the list through listed(). listed() keeps the list's controller in
 * listScreen, so the list can be paused and resumed to load again after another screen finishes.
 * Forms are opened from the intent the previous screen started, filled with type() and submitted
 * through save().
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Qualatix.weartogether.utils.SPEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Record of the user logged in by listed(); tests read its addresses list to see what the
	 * screens saved.
	 */
	private Store.User user;
	/**
	 * Kept so a test can pause and resume the list after another screen closes, which makes it
	 * load its rows again.
	 */
	private ActivityController<ReceivingAddressActivity> listScreen;

	@Before
	public void setUp() throws Exception {
		start();
		// The user has a default already, so row binds send no automatic set-default request.
		SPEngine.getSPEngine().getUserInfo().setSetDefaultAddress(true);
	}

	@Test
	public void addedAddressWithPickedRegionIsListed() throws Exception {
		final ListView lv = listed("13800000601");
		final Activity list = listScreen.get();
		// With no addresses seeded, the empty-list layout has to show before the add button is
		// used.
		waitFor(() -> list.findViewById(R.id.rl_noDataReceivingAddress).getVisibility() == View.VISIBLE);

		list.findViewById(R.id.btn_addaddress).performClick();
		// Built from the intent the list started and kept as a controller, because the form is
		// paused and resumed later to pick up the chosen region.
		ActivityController<AddAddressActivity> formScreen = Robolectric.buildActivity(AddAddressActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		final AddAddressActivity form = formScreen.get();
		form.findViewById(R.id.rl_selectaddress).performClick();
		SelectAddressActivity picker = open(SelectAddressActivity.class, shadowOf(form).getNextStartedActivity());
		ListView regions = (ListView) picker.findViewById(R.id.lv_region);
		// Three taps at positions 0, 1 and 2, one per level, pick the region; the picker finishes
		// after the third, and the form shows the three names joined by dashes once it resumes.
		regions.performItemClick(null, 0, 0);
		regions.performItemClick(null, 1, 1);
		regions.performItemClick(null, 2, 2);
		assertTrue(picker.isFinishing());
		formScreen.pause().resume();
		assertEquals("广东省-深圳市-罗湖区", text(form.findViewById(R.id.tv_address)));

		type(form, R.id.et_consignee, "张三");
		type(form, R.id.et_consigneephone, "17712345678");
		type(form, R.id.et_detailedaddress, "科技园1号");
		save(form);
		waitFor(form::isFinishing);
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());

		listScreen.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() == 1 && lv.getVisibility() == View.VISIBLE);
		// The row joins the region without dashes and appends the detail, so 广东省-深圳市-罗湖区 plus
		// 科技园1号 gives the text checked here.
		assertEquals("广东省深圳市罗湖区科技园1号", text(row(lv, 0).findViewById(R.id.tv_detail_address)));
	}

	@Test
	public void modifiedAddressIsSavedAndListed() throws Exception {
		final ListView lv = listed("13800000602", "李四");
		row(lv, 0).findViewById(R.id.tv_modifyAdd).performClick();
		ModifyAddressActivity form = open(ModifyAddressActivity.class, started(listScreen.get(), ModifyAddressActivity.class));
		// The form opens filled from the seeded address.
		assertEquals("李四", text(form.findViewById(R.id.et_consignee)));
		assertEquals("广东省-深圳市-南山区", text(form.findViewById(R.id.tv_address)));
		type(form, R.id.et_detailedaddress, "文三路9号");
		save(form);
		waitFor(form::isFinishing);
		// The edit has to reach the store before the list is checked.
		assertEquals("文三路9号", user.addresses.get(0).detail_address);

		listScreen.pause().resume();
		waitFor(() -> text(row(lv, 0).findViewById(R.id.tv_detail_address)).equals("广东省深圳市南山区文三路9号"));
	}

	@Test
	public void anotherAddressSetAsDefaultBecomesTheStandInsDefault() throws Exception {
		ListView lv = listed("13800000603", "王五", "赵六");
		row(lv, 1).findViewById(R.id.iv_setAsDefault).performClick();
		waitToast("设置成功");
		// Setting row 1 as default moves the flag in the store: the first seeded address drops to
		// 0 and the second becomes 1.
		assertEquals(0, user.addresses.get(0).is_default);
		assertEquals(1, user.addresses.get(1).is_default);
	}

	@Test
	public void deletedAddressLeavesTheListAndTheStandIn() throws Exception {
		final ListView lv = listed("13800000604", "孙七", "周八");
		row(lv, 0).findViewById(R.id.tv_deleteAdd).performClick();
		waitToast("删除成功");
		assertEquals(1, user.addresses.size());
		// The screen asked for its list twice when it opened; coming back to it shows the stand-in's list.
		listScreen.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("周八", user.addresses.get(0).user_name);
	}

	@Test
	public void missingConsigneeIsRefusedBeforeAnyRequest() throws Exception {
		Store.User u = loginAs("13800000605");
		// The region is put into SPEngine instead of coming from the picker, so the consignee is
		// the only required field left empty.
		SPEngine.getSPEngine().getUserInfo().setAddress("广东省-广州市-天河区");
		AddAddressActivity form = open(AddAddressActivity.class, null);
		type(form, R.id.et_consigneephone, "13912345678");
		type(form, R.id.et_detailedaddress, "体育西路1号");
		save(form);
		assertEquals("收件人为空", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		// An empty address list in the store shows that the form stopped before sending anything.
		assertTrue(u.addresses.isEmpty());
	}

	/** Logs in a new user with the named addresses stored (the first one default) and opens the list. */
	private ListView listed(String phone, String... names) throws Exception {
		user = loginAs(phone);
		for (String name : names) {
			address(user, name);
		}
		listScreen = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
		final ListView lv = (ListView) listScreen.get().findViewById(R.id.lv_receivingAddress);
		// With no names this waits for an empty list.
		waitFor(() -> lv.getAdapter().getCount() == names.length);
		return lv;
	}

	/** Taps the toolbar's right item, "保存". */
	private static void save(AddAddressActivity form) {
		View right = ((ViewGroup) form.mToolBar).getChildAt(2);
		// Checks the label so a change in the toolbar's children fails here instead of clicking
		// the wrong view.
		assertEquals("保存", text(right));
		right.performClick();
	}
}
