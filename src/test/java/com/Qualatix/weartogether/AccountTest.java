/*
 * Drives the account screens end to end under Robolectric, against a server whose data the tests
 * read and change through start().store. The screens cover registration, login, password reset and
 * change, payment password, Alipay binding, profile, avatar upload, certification, settings and
 * logout. Each test fills fields and taps views by id, then waits for a visible result: a
 * finishing activity, a toast, a stored field or a started activity. Only then does it check the
 * Store.User record and the local SPEngine state. Each phone number appears in only one test.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import com.Qualatix.weartogether.net.ServerSetting;
import com.Qualatix.weartogether.utils.SPEngine;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void registerWithTheSentCodeThenLogIn() throws Exception {
		Store store = start().store;
		String phone = "17800040001";
		LoginAndRegisterActivity a = open(LoginAndRegisterActivity.class, null);
		type(a, R.id.et_nikeName, "小戴");
		type(a, R.id.et_phoneNum, phone);
		tap(a, R.id.btn_verification);
		// Waits for the send-code button to become disabled before reading store.codes for the
		// phone, so the read follows the code request.
		waitFor(() -> !a.findViewById(R.id.btn_verification).isEnabled());
		type(a, R.id.et_userCode, store.codes.get(phone));
		type(a, R.id.et_psw, "abc12345");
		((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
		tap(a, R.id.Rl_btn_register);
		// Registration counts as done only when the store holds a user for the phone and the user
		// id saved in SPEngine is that user's id.
		waitFor(() -> store.userByPhone(phone) != null
				&& store.userByPhone(phone).user_id.equals(SPEngine.getSPEngine().getUserInfo().getUser_id()));
		assertEquals(store.userByPhone(phone).invite_code, SPEngine.getSPEngine().getUserInfo().getInvite_code());
		started(a, MainActivity.class);

		// Clearing the saved user id makes the check in loggedIn depend on what the login writes,
		// not on what registration left behind.
		SPEngine.getSPEngine().getUserInfo().setUser_id("");
		loggedIn(login(phone, "abc12345"), store.userByPhone(phone).user_id);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		start().store.addUser("15800040002", "abc12345", "测试用户");
		login("15800040002", "abc99999");
		waitToast("用户名或密码错误！");
		assertFalse(SPEngine.getSPEngine().getIsLogin());
	}

	@Test
	public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
		start();
		LoginAndRegisterActivity a = login("", "abc12345");
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
		// The progress view never became visible, so the empty phone was refused with the toast
		// alone.
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.playProgressLogin).getVisibility());
	}

	/** A login or register that cannot reach the server takes its progress view down and says so. */
	@Test
	public void loginAndRegisterThatCannotReachTheServerSaySo() throws Exception {
		// unreachable() returns the previous server setting, and the finally block puts it back
		// even when an assertion fails.
		String server = unreachable();
		try {
			LoginAndRegisterActivity a = login("15800040012", "abc12345");
			waitFor(() -> a.findViewById(R.id.playProgressLogin).getVisibility() == View.GONE);
			assertEquals("网络错误...", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			LoginAndRegisterActivity r = open(LoginAndRegisterActivity.class, null);
			type(r, R.id.et_nikeName, "小戴");
			type(r, R.id.et_phoneNum, "15800040012");
			type(r, R.id.et_userCode, "1234");
			type(r, R.id.et_psw, "abc12345");
			((CheckBox) r.findViewById(R.id.cb_agreement)).setChecked(true);
			tap(r, R.id.Rl_btn_register);
			waitFor(() -> r.findViewById(R.id.playProgressRegister).getVisibility() == View.GONE);
			assertEquals("网络错误...", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty(ServerSetting.PROPERTY, server);
		}
	}

	@Test
	public void resetForgottenPasswordThenLogIn() throws Exception {
		Store store = start().store;
		String phone = "19800040003";
		Store.User u = store.addUser(phone, "abc12345", "测试用户");
		LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class, null);
		tap(login, R.id.rb_menu_login);
		tap(login, R.id.tv_forgetpassword);
		// next opens ForgetPasswordActivity with the Intent the login screen started, so any
		// extras it set arrive as well.
		ForgetPasswordActivity a = next(login, ForgetPasswordActivity.class);
		type(a, R.id.et_phoneNum_forgetPsw, phone);
		tap(a, R.id.btn_verification_forgetPsw);
		waitFor(() -> store.codes.containsKey(phone));
		type(a, R.id.et_usercode_forgetPsw, store.codes.get(phone));
		type(a, R.id.et_newPsw_forgetPsw, "new12345");
		tap(a, R.id.rl_btn_complete_forgetPsw);
		// The screen finishing is the only success sign waited on here; the new password is proven
		// by logging in with it.
		waitFor(a::isFinishing);
		loggedIn(login(phone, "new12345"), u.user_id);
	}

	@Test
	public void changePassword() throws Exception {
		Store.User u = loginAs("15800040004");
		ModifyPasswordActivity a = next(security(R.id.rl_modifyPassword), ModifyPasswordActivity.class);
		type(a, R.id.et_originalPsw, "abc12345");
		type(a, R.id.et_newPsw, "xyz67890");
		type(a, R.id.et_newPswAgain, "xyz67890");
		tap(a, R.id.btn_modifyPsw);
		waitFor(a::isFinishing);
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		// The assertion reads the same u taken before the change, so it passes only if the store
		// updates that user record in place.
		assertEquals("xyz67890", u.password);
	}

	@Test
	public void setPaymentPassword() throws Exception {
		Store store = start().store;
		Store.User u = loginAs("15800040005");
		SetPasswordActivity a = next(security(R.id.rl_setPassword), SetPasswordActivity.class);
		// Requesting a code puts an entry in store.codes under the user's phone, and the test
		// waits for that entry before typing the code.
		tap(a, R.id.btn_getCodeSetPassword);
		waitFor(() -> store.codes.containsKey(u.user_phone));
		type(a, R.id.et_setPassword, store.codes.get(u.user_phone));
		tap(a, R.id.btn_setPsw);
		SetPswSecondActivity second = next(a, SetPswSecondActivity.class);
		payPasswordTwice(second, "246810");
		waitFor(second::isFinishing);
		assertEquals("246810", u.pay_password);
	}

	@Test
	public void bindAlipayAccount() throws Exception {
		Store store = start().store;
		Store.User u = loginAs("15800040006");
		BindingAliPayActivity a = next(security(R.id.rl_bindingAliPay), BindingAliPayActivity.class);
		tap(a, R.id.btn_getVerificationCode);
		waitFor(() -> store.codes.containsKey(u.user_phone));
		type(a, R.id.et_aliNum, "dai@example.com");
		type(a, R.id.et_verificationCode, store.codes.get(u.user_phone));
		tap(a, R.id.btn_binding);
		waitFor(a::isFinishing);
		assertEquals("dai@example.com", u.alipay_account);
	}

	/** The profile shows the stored phone and a whole-number deposit whole. */
	@Test
	public void personalInfoShowsTheStoredPhone() throws Exception {
		// Setting the deposit on the returned user changes what the server reports for this
		// profile.
		loginAs("15800040007").deposit = new BigDecimal("500");
		PersonalInfoActivity a = open(PersonalInfoActivity.class, null);
		waitText(a, R.id.tv_phonenum, "15800040007");
		assertEquals("未认证", text(a, R.id.tv_realname));
		// A BigDecimal deposit of 500 must show as ¥500, with no decimal places.
		assertEquals("¥500", text(a, R.id.tv_bail));
	}

	/** A photo taken while the screen is rebuilt, returned with an intent without data, is cropped and uploaded. */
	@Test
	public void newAvatarReachesTheStandInAsAFile() throws Exception {
		Store.User u = loginAs("15800040008");
		// A controller is used instead of open() because the test rebuilds the activity with
		// recreate() partway through.
		ActivityController<PersonalInfoActivity> screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
		tap(screen.get(), R.id.rl_changeHeadImg);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt1).performClick();
		Intent camera = shadowOf(screen.get()).getNextStartedActivity();
		// The result goes to the rebuilt activity with an Intent carrying no data, so the crop
		// request cannot take its picture location from this result.
		ShadowActivity shadow = shadowOf(screen.recreate().get());
		shadow.receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadow.getNextStartedActivity();
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(out, crop.getData());
		byte[] picture = { (byte) 0xFF, (byte) 0xD8, 0x0D, 0x0A, 0x2D, 0x2D, 0x00, (byte) 0xFF, (byte) 0xD9 };
		// The test writes the picture bytes to the crop output itself, then reports the crop as
		// done with no result Intent.
		Files.write(new File(out.getPath()).toPath(), picture);
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		waitToast("头像上传成功");
		assertArrayEquals(picture, u.avatar);
	}

	/** A payment password the stand-in refuses is not taken as set. */
	@Test
	public void refusedPaymentPasswordIsNotTakenAsSet() throws Exception {
		Store.User u = loginAs("15800040013");
		SPEngine.getSPEngine().getUserInfo().setVerifyPsw(false);
		// SetPswSecondActivity is opened directly with a verification code that no request in this
		// test produced, and the store is expected to refuse it.
		payPasswordTwice(open(SetPswSecondActivity.class, new Intent().putExtra("verificationCode", "000000")), "246810");
		waitToast("设置失败！");
		assertFalse(SPEngine.getSPEngine().getUserInfo().isVerifyPsw());
		// Neither side records the password: the local flag stays false and the store keeps none.
		assertNull(u.pay_password);
	}

	@Test
	public void certificationSendsNameAndIdAndHandsTheUrlOn() throws Exception {
		Store.User u = loginAs("15800040009");
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "pay.app";
		alipay.activityInfo.name = "pay.app.Main";
		// Registering a ResolveInfo makes the package manager report a handler for an ACTION_VIEW
		// with the alipays scheme during this test.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
		SesameCertificationActivity a = open(SesameCertificationActivity.class, null);
		type(a, R.id.et_nameCertification, "张三");
		type(a, R.id.et_idCardCertification, "11010519491231");
		tap(a, R.id.btn_Certification);
		assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
		assertNull(u.id_number);
		type(a, R.id.et_idCardCertification, "11010519491231002X");
		tap(a, R.id.btn_Certification);
		// A one-element array lets the lambda keep the first started Intent that has data, while
		// waitFor keeps draining the started activities.
		Intent[] view = new Intent[1];
		waitFor(() -> {
			Intent i = shadowOf(a).getNextStartedActivity();
			view[0] = i != null && i.getData() != null ? i : view[0];
			return view[0] != null;
		});
		assertEquals("张三", u.real_name);
		assertEquals("11010519491231002X", u.id_number);
		assertEquals("alipays", view[0].getData().getScheme());
		// The url parameter must point at this server's certify path for the user, built from the
		// port start() reports.
		assertEquals("http://127.0.0.1:" + start().port() + "/certify?user_id=" + u.user_id,
				view[0].getData().getQueryParameter("url"));
	}

	@Test
	public void certifiedUserIsShownAuthenticated() throws Exception {
		// A user already marked certified is sent straight on to AuthenticatedActivity.
		loginAs("15800040010").certified = true;
		SesameCertificationActivity a = open(SesameCertificationActivity.class, null);
		started(a, AuthenticatedActivity.class);
	}

	@Test
	public void settingsShowTheVersionAndOpenAbout() throws Exception {
		SettingActivity a = open(SettingActivity.class, null);
		assertEquals(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName,
				text(a, R.id.tv_versionNum));
		tap(a, R.id.rl_aboutYQD);
		assertEquals("关于一起戴", started(a, ImageAndTextActivity.class).getStringExtra("special_title"));
	}

	@Test
	public void logOutClearsTheLoginFlag() throws Exception {
		loginAs("15800040011");
		SettingActivity a = open(SettingActivity.class, null);
		tap(a, R.id.btn_logout);
		// The flag is checked right after the tap, with no waiting, so logout must clear it
		// synchronously.
		assertFalse(SPEngine.getSPEngine().getIsLogin());
		started(a, MainActivity.class);
	}

	/** Opens the login tab of LoginAndRegisterActivity and logs in with phone and password. */
	private static LoginAndRegisterActivity login(String phone, String password) {
		// Clearing the login flag first means loggedIn waits for a flag that only this login can
		// set.
		SPEngine.getSPEngine().setIsLogin(false);
		LoginAndRegisterActivity a = open(LoginAndRegisterActivity.class, null);
		tap(a, R.id.rb_menu_login);
		type(a, R.id.et_phoneNum_login, phone);
		type(a, R.id.et_psw_login, password);
		tap(a, R.id.rl_btn_login);
		return a;
	}

	private static void loggedIn(Activity a, String userId) throws Exception {
		// The flag alone could come from any user, so the saved user id is compared as well, and
		// MainActivity is expected as the next screen.
		waitFor(() -> SPEngine.getSPEngine().getIsLogin());
		assertEquals(userId, SPEngine.getSPEngine().getUserInfo().getUser_id());
		started(a, MainActivity.class);
	}

	/** Opens AccountSecurityActivity and taps the row. */
	private static Activity security(int row) {
		Activity a = open(AccountSecurityActivity.class, null);
		tap(a, row);
		return a;
	}

	private static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
		// started(from, c) gives the Intent that from launched, and open builds c with it, keeping
		// any extras.
		return open(c, started(from, c));
	}
}
