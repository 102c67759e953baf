package com.Qualatix.weartogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// The user has a default already, so row binds send no automatic set-default request.
		SPEngine.getSPEngine().getUserInfo().setSetDefaultAddress(true);
	}

	@Test
	public void addedAddressWithPickedRegionIsListed() throws Exception {
		StandIn.loginAs("13800000601");
		ActivityController<ReceivingAddressActivity> listScreen =
				Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
		final ReceivingAddressActivity list = listScreen.get();
		StandIn.waitFor(() -> list.findViewById(R.id.rl_noDataReceivingAddress).getVisibility() == View.VISIBLE);

		list.findViewById(R.id.btn_addaddress).performClick();
		ActivityController<AddAddressActivity> formScreen = Robolectric.buildActivity(AddAddressActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		final AddAddressActivity form = formScreen.get();
		form.findViewById(R.id.rl_selectaddress).performClick();
		SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		ListView regions = (ListView) picker.findViewById(R.id.lv_region);
		regions.performItemClick(null, 0, 0);
		regions.performItemClick(null, 1, 1);
		regions.performItemClick(null, 2, 2);
		assertTrue(picker.isFinishing());
		formScreen.pause().resume();
		assertEquals("广东省-深圳市-罗湖区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());

		((EditText) form.findViewById(R.id.et_consignee)).setText("张三");
		((EditText) form.findViewById(R.id.et_consigneephone)).setText("13912345678");
		((EditText) form.findViewById(R.id.et_detailedaddress)).setText("科技园1号");
		save(form);
		StandIn.waitFor(form::isFinishing);
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());

		listScreen.pause().resume();
		final ListView lv = (ListView) list.findViewById(R.id.lv_receivingAddress);
		StandIn.waitFor(() -> lv.getAdapter().getCount() == 1 && lv.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.rl_noDataReceivingAddress).getVisibility());
		assertEquals("广东省深圳市罗湖区科技园1号", text(row(lv, 0), R.id.tv_detail_address));
	}

	@Test
	public void modifiedAddressIsSavedAndListed() throws Exception {
		Store.User u = StandIn.loginAs("13800000602");
		addStored(u, "李四", 1);
		ActivityController<ReceivingAddressActivity> listScreen =
				Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
		final ListView lv = listed(listScreen.get(), 1);

		row(lv, 0).findViewById(R.id.tv_modifyAdd).performClick();
		Intent intent = shadowOf(listScreen.get()).getNextStartedActivity();
		final ModifyAddressActivity form = Robolectric.buildActivity(ModifyAddressActivity.class, intent).setup().get();
		assertEquals("李四", ((EditText) form.findViewById(R.id.et_consignee)).getText().toString());
		assertEquals("浙江省-杭州市-西湖区", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
		((EditText) form.findViewById(R.id.et_detailedaddress)).setText("文三路9号");
		save(form);
		StandIn.waitFor(form::isFinishing);
		assertEquals("文三路9号", u.addresses.get(0).detail_address);
		assertEquals("西湖区", u.addresses.get(0).region);

		listScreen.pause().resume();
		StandIn.waitFor(() -> text(row(lv, 0), R.id.tv_detail_address).equals("浙江省杭州市西湖区文三路9号"));
	}

	@Test
	public void anotherAddressSetAsDefaultBecomesTheStandInsDefault() throws Exception {
		Store.User u = StandIn.loginAs("13800000603");
		addStored(u, "王五", 1);
		addStored(u, "赵六", 0);
		ListView lv = listed(Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get(), 2);

		row(lv, 1).findViewById(R.id.iv_setAsDefault).performClick();
		StandIn.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, u.addresses.get(0).is_default);
		assertEquals(1, u.addresses.get(1).is_default);
	}

	@Test
	public void deletedAddressLeavesTheListAndTheStandIn() throws Exception {
		Store.User u = StandIn.loginAs("13800000604");
		addStored(u, "孙七", 1);
		addStored(u, "周八", 0);
		final ListView lv = listed(Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get(), 2);

		row(lv, 0).findViewById(R.id.tv_deleteAdd).performClick();
		StandIn.waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, u.addresses.size());
		assertEquals("周八", u.addresses.get(0).user_name);
		assertEquals("周八", text(row(lv, 0), R.id.tv_user_name));
	}

	@Test
	public void missingConsigneeIsRefusedBeforeAnyRequest() throws Exception {
		Store.User u = StandIn.loginAs("13800000605");
		SPEngine.getSPEngine().getUserInfo().setAddress("广东省-广州市-天河区");
		AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		((EditText) form.findViewById(R.id.et_consigneephone)).setText("13912345678");
		((EditText) form.findViewById(R.id.et_detailedaddress)).setText("体育西路1号");
		save(form);
		assertEquals("收件人为空", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
		assertTrue(u.addresses.isEmpty());
	}

	/** Taps the toolbar's right item, "保存". */
	private static void save(AddAddressActivity form) {
		View right = ((ViewGroup) form.mToolBar).getChildAt(2);
		assertEquals("保存", ((TextView) right).getText().toString());
		right.performClick();
	}

	private static void addStored(Store.User u, String name, int isDefault) {
		Store.Address a = new Store.Address();
		a.address_id = 9000 + u.addresses.size() + 10 * Integer.parseInt(u.user_id);
		a.user_name = name;
		a.user_phone = "13700000000";
		a.country = "中国";
		a.province = "浙江省";
		a.city = "杭州市";
		a.region = "西湖区";
		a.detail_address = "文一路1号";
		a.is_default = isDefault;
		u.addresses.add(a);
	}

	private static ListView listed(ReceivingAddressActivity list, final int rows) throws Exception {
		final ListView lv = (ListView) list.findViewById(R.id.lv_receivingAddress);
		StandIn.waitFor(() -> lv.getAdapter().getCount() == rows);
		return lv;
	}

	/** The row the adapter binds for position, with its listeners. */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
