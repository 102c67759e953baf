/*
 * Exercises the messaging screens. These cover the customer-service chat (product card and FAQ,
 * sending typed text or a face code, history on reopening, guests sent to login), the
 * system-message list and its details page, the buyer and seller chat tabs, and the framed-message
 * decoder. Server data is put in with Store.say and Store.notice before a screen opens, and sent
 * lines are read back from store.chat(). Row checks count only data rows, because waitForRows
 * subtracts header and footer views. The decoder test feeds a MINA ProtocolCodecSession by hand.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.Qualatix.weartogether.bean.ChatLog;
import com.Qualatix.weartogether.net.MyDecoder;
import com.Qualatix.weartogether.utils.SPEngine;

import java.net.InetSocketAddress;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void chatFromAProductShowsTheProductCardAndTheFaq() throws Exception {
		loginAs("13800001101");
		// customerType 0 with product extras opens the chat on a product: row 0 holds its
		// specification and limit text, and row 1 holds the FAQ prompt.
		Intent intent = new Intent().putExtra("customerType", "0").putExtra("shop_id", "1")
				.putExtra("productSpecifications", "玫瑰金 17号").putExtra("limit", "¥39/天").putExtra("imgUrl", "");
		ListView chat = (ListView) open(CustomerServiceActivity.class, intent)
				.findViewById(R.id.lv_chat);
		assertTrue(texts(row(chat, 0)).contains("玫瑰金 17号"));
		assertTrue(texts(row(chat, 0)).contains("¥39/天"));
		assertTrue(texts(row(chat, 1)).contains("您可能想问："));
	}

	@Test
	public void sentMessageReachesTheStandInAndIsInTheHistoryNextTime() throws Exception {
		final Store.User user = loginAs("13800001102");
		final Store store = start().store;
		// One line from kf0 is already stored before the room opens, so it is part of the history
		// loaded.
		store.say("kf0", user.user_id, "您好，请问有什么可以帮您？");
		Intent intent = new Intent().putExtra("customerType", "1");
		ActivityController<CustomerServiceActivity> first = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup();
		final ListView chat = (ListView) first.get().findViewById(R.id.lv_chat);
		// Three rows come up before anything is typed; the kf0 line is the third of them, at index
		// 2.
		waitForRows(chat, 3);
		type(first.get(), R.id.et_chat, "想租一条项链");
		first.get().findViewById(R.id.btn_sendChat).performClick();
		// The stand-in pushes the stored message back to the room.
		waitForRows(chat, 4);
		// The newest stored line must run from this user to kf0 and carry the typed text.
		Store.Line line = store.chat().get(store.chat().size() - 1);
		assertEquals(user.user_id + ">kf0:想租一条项链", line.from + ">" + line.to + ":" + line.content);
		// Sending clears the input box.
		assertEquals("", text(first.get(), R.id.et_chat));
		// The first room is destroyed so the second open builds a new activity that loads the
		// history again.
		first.pause().stop().destroy();

		final ListView again = (ListView) open(CustomerServiceActivity.class, intent)
				.findViewById(R.id.lv_chat);
		waitForRows(again, 4);
		// Reloaded history keeps the sender: kf0's line has messageType 0 and the user's own line
		// has messageType 1.
		assertEquals(0, ((ChatLog.Data) again.getAdapter().getItem(2)).messageType);
		assertEquals(1, ((ChatLog.Data) again.getAdapter().getItem(3)).messageType);
		assertTrue(texts(row(again, 3)).contains("想租一条项链"));
	}

	@Test
	public void aFaceTappedInTheGridIsSentAtTheCursor() throws Exception {
		final Store.User user = loginAs("13800001108");
		final Store store = start().store;
		store.say("kf0", user.user_id, "您好");
		CustomerServiceActivity chat = open(CustomerServiceActivity.class, new Intent().putExtra("customerType", "1"));
		waitForRows((ListView) chat.findViewById(R.id.lv_chat), 3);
		type(chat, R.id.et_chat, "好看");
		((EditText) chat.findViewById(R.id.et_chat)).setSelection(1);
		tap(chat, R.id.btn_face);
		GridView faces = (GridView) chat.findViewById(R.id.gv_face);
		// The grid offers 92 faces. Item 5 inserts its code at the cursor, so 好看 with the cursor
		// at 1 becomes 好[f005]看.
		assertEquals(92, faces.getAdapter().getCount());
		faces.performItemClick(faces.getAdapter().getView(5, null, faces), 5, 5);
		tap(chat, R.id.btn_sendChat);
		// kf0's greeting is already stored, so the wait is for a newest line sent by this user.
		waitFor(() -> !store.chat().isEmpty() && store.chat().get(store.chat().size() - 1).from.equals(user.user_id));
		assertEquals("好[f005]看", store.chat().get(store.chat().size() - 1).content);
	}

	@Test
	public void systemMessagesListAndATapOpensOne() throws Exception {
		Store.User user = loginAs("13800001103");
		Store store = start().store;
		store.notice(user.user_id, "欢迎加入", "欢迎使用饰品租赁");
		// The second notice is kept so its read flag can be checked after it is opened.
		Store.Notice due = store.notice(user.user_id, "租期提醒", "您租的项链明天到期，请及时归还");
		SystemMessageActivity list = open(SystemMessageActivity.class, null);
		final ListView lv = (ListView) list.findViewById(R.id.xlv_systemmessage);
		// The list counts as loaded once its loading view is no longer visible.
		waitFor(() -> list.findViewById(R.id.rl_loadingMsg).getVisibility() != View.VISIBLE);
		// Newest first, after the pull-to-refresh header.
		assertTrue(texts(row(lv, 1)).contains("租期提醒"));
		assertTrue(texts(row(lv, 2)).contains("欢迎加入"));

		// Position 1 is the newest notice, just after the header. The click only starts the
		// details page, whose Intent is then opened by the test.
		lv.performItemClick(null, 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		SystemMessageDetailsActivity details = open(SystemMessageDetailsActivity.class, open);
		waitFor(() -> text(details, R.id.tv_messageTitleDetails).length() > 0);
		assertEquals("租期提醒", text(details, R.id.tv_messageTitleDetails));
		assertEquals("您租的项链明天到期，请及时归还", text(details, R.id.tv_messageContentDetails));
		// Opening the details page sets that notice's is_read to 1.
		assertEquals(1, due.is_read);
	}

	/** A page past the end answers 2001, which the list tells as "没有更多数据"; the first page shows its rows. */
	@Test
	public void systemMessagesLoadMorePastTheEndSaysNoMore() throws Exception {
		Store.User user = loginAs("13800001107");
		start().store.notice(user.user_id, "欢迎加入", "欢迎使用饰品租赁");
		final SystemMessageActivity list = open(SystemMessageActivity.class, null);
		waitForRows((ListView) list.findViewById(R.id.xlv_systemmessage), 1);
		// onLoadMore asks for the page after the one shown; idle(3000) lets the delayed reply and
		// the list update run.
		list.onLoadMore();
		idle(3000);
		waitToast("没有更多数据");
		// The no-data view stays GONE because the first page's row is still listed.
		assertEquals(View.GONE, list.findViewById(R.id.rl_noDataSystemMessage).getVisibility());
	}

	@Test
	public void guestOpeningTheChatIsSentToLogin() {
		// With the login flag cleared, opening the chat starts the login screen and finishes the
		// chat.
		SPEngine.getSPEngine().setIsLogin(false);
		CustomerServiceActivity chat = open(CustomerServiceActivity.class, new Intent().putExtra("customerType", "1"));
		assertEquals(LoginAndRegisterActivity.class.getName(),
				shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		assertTrue(chat.isFinishing());
	}

	@Test
	public void buyersAndSellersTabsListTheirChats() throws Exception {
		Store.User me = loginAs("13800001104");
		Store store = start().store;
		Store.User buyer = store.addUser("13800001105", "abc12345", "买家小王");
		Store.User seller = store.addUser("13800001106", "abc12345", "卖家小李");
		// The buyer wrote to this user, and this user and the seller wrote to each other. The
		// buyer tab shows the buyer's line, and the seller tab shows the seller with the seller's
		// latest line.
		store.say(buyer.user_id, me.user_id, "戒指还在吗？");
		store.say(me.user_id, seller.user_id, "项链能便宜点吗？");
		store.say(seller.user_id, me.user_id, "最低八折");
		SecondhandMessageActivity activity = open(SecondhandMessageActivity.class, null);
		final ListView buyers = (ListView) activity.findViewById(R.id.xlv_buyerMsg);
		waitForRows(buyers, 1);
		assertTrue(texts(row(buyers, 1)).contains("买家小王"));
		assertTrue(texts(row(buyers, 1)).contains("戒指还在吗？"));

		// Checking the seller radio button switches tabs; idle(0) runs the queued switch before
		// the seller list is looked up.
		activity.findViewById(R.id.rb_menu_sellerMsg).performClick();
		idle(0);
		final ListView sellers = (ListView) activity.findViewById(R.id.xlv_sellerMsg);
		waitForRows(sellers, 1);
		assertTrue(texts(row(sellers, 1)).contains("卖家小李"));
		assertTrue(texts(row(sellers, 1)).contains("最低八折"));
	}

	/** A frame split over two reads waits for its rest; two frames in one read both come out. */
	@Test
	public void decoderReadsOneCompleteFrameAtATime() throws Exception {
		ProtocolCodecSession session = new ProtocolCodecSession();
		// A socket's reads may cut frames anywhere (the dummy session's metadata says they can't).
		session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
				InetSocketAddress.class, IoSessionConfig.class, Object.class));
		MyDecoder decoder = new MyDecoder(StandardCharsets.UTF_8);
		// A frame is a little-endian int length followed by that many UTF-8 bytes. 你好 is 6 bytes,
		// so frame one takes 10 bytes and ok takes 6, for 16 in all.
		IoBuffer all = IoBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		all.putInt(6).put("你好".getBytes(StandardCharsets.UTF_8)).putInt(2).put("ok".getBytes(StandardCharsets.UTF_8)).flip();
		// The first 7 bytes hold the length and 3 of the 6 text bytes, so no message may come out
		// yet.
		decoder.decode(session, all.getSlice(0, 7), session.getDecoderOutput());
		assertTrue(session.getDecoderOutputQueue().isEmpty());
		// The other 9 bytes finish the first frame and carry all of the second, so both strings
		// come out in order.
		decoder.decode(session, all.getSlice(7, all.limit() - 7), session.getDecoderOutput());
		assertEquals("[你好, ok]", session.getDecoderOutputQueue().toString());
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		// Header and footer views are counted by the adapter, so they are subtracted. The test is
		// at-least, so extra rows still pass.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows);
	}
}
