/*
 * Exercises the goods screens, mostly as a guest: product details and full-screen pictures, themed
 * and wish lists with paging, topic and party pages, search, sharing, try-on, the home banners and
 * a few entry screens. Most tests open an activity with an intent extra naming the goods, list
 * type or keyword, wait for the reply to reach the views, and read names and prices back. grid()
 * does the reading: it inflates a list's single row and then every cell of the GridView inside it.
 * Tests that change the server's store or the image loader put them back in a finally block.
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.PullToRefreshView;
import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	@Before
	public void guest() throws Exception {
		start();
		SPEngine.getSPEngine().setIsLogin(false);
		SPEngine.getSPEngine().getUserInfo().setUserType(0);
		SPEngine.getSPEngine().getUserInfo().setUser_id(null);
		freshClicks();
	}

	@Test
	public void detailsShowTheGoodsAndAPictureOpensFullScreenUntilTapped() throws Exception {
		final ProductDetailsActivity a = details("G1001");
		// Waits for both the guesses grid and the material text, whose slash shows that the detail
		// reply has been bound.
		waitFor(() -> grid(a, R.id.gridViewDetail).size() > 0 && text(a, R.id.tv_mosaic_material).contains("/"));
		assertEquals("蒂芙尼", text(a, R.id.tv_shop_name_PD));
		assertEquals("铂金/18K白金", text(a, R.id.tv_mosaic_material));
		// The guesses are the other rings with their retail prices.
		assertTrue(grid(a, R.id.gridViewDetail).containsAll(Arrays.asList("玫瑰金镶钻情侣戒", "零售价¥15600")));
		((ViewGroup) a.findViewById(R.id.viewPager_productdetails)).getChildAt(0).performClick();
		Intent full = shadowOf(a).getNextStartedActivity();
		// The picture tap hands the full-screen screen a list of two strings under the datas
		// extra.
		assertEquals(2, full.getStringArrayListExtra("datas").size());
		ProductDetailsFullScreenActivity f = open(ProductDetailsFullScreenActivity.class, full);
		// Back is consumed by the full-screen screen without finishing it; a tap on the picture
		// then closes it.
		assertTrue(f.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(f.isFinishing());
		((ViewGroup) f.findViewById(R.id.viewPager_productdetails_fullscreen)).getChildAt(0).performClick();
		assertTrue(f.isFinishing());
	}

	@Test
	public void unknownGoodsClosesTheScreenWithItsToast() throws Exception {
		final ProductDetailsActivity a = details("G9999");
		// An unknown id makes the details screen finish itself after showing its toast.
		waitFor(a::isFinishing);
		assertEquals("不存在该商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likingFromTheDetailsPutsTheGoodsOnTheWishList() throws Exception {
		String user = loginAs("13800005001").user_id;
		final ProductDetailsActivity a = details("G1007");
		waitFor(() -> text(a, R.id.tv_goods_name).equals("四叶草红玉髓手链"));
		a.findViewById(R.id.iv_collection_detail).performClick();
		// The toast shows at once after the click, but the store changes only when the request
		// completes, hence the wait that follows.
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> start().store.likes(user).contains("G1007"));
		// List type 0 is the wish list, read back for the logged-in user.
		final ProductCollectionActivity list = collection("0");
		waitFor(() -> grid(list, R.id.gridView2).contains("四叶草红玉髓手链"));
		// The item is in stock, so its cell is not veiled as sold out.
		assertNotEquals(View.VISIBLE, list.findViewById(R.id.rl_soldOut).getVisibility());
	}

	/** A themed list pages to its end; a pull-down then reloads its first page, not the wish list. */
	@Test
	public void themedListShowsItsGoodsLoadMoreAppendsUntilTheEndAndRefreshReloadsIt() throws Exception {
		final ProductCollectionActivity a = collection("6");
		// The first page holds 10 goods; one load-more brings the list to 18 and the next reports
		// the end with a toast.
		waitFor(() -> names(a, R.id.gridView2) == 10);
		// 人气榜单 starts with the most collected goods.
		List<String> shown = grid(a, R.id.gridView2);
		assertTrue(shown.indexOf("螺丝钉纹18K金手镯") < shown.indexOf("经典六爪钻石戒指"));
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.main_pull_refresh_view2));
		idle(4000);
		waitFor(() -> names(a, R.id.gridView2) == 18);
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.main_pull_refresh_view2));
		idle(4000);
		waitToast("没有更多数据");
		a.onHeaderRefresh((PullToRefreshView) a.findViewById(R.id.main_pull_refresh_view2));
		idle(4000);
		// The header refresh replaces the appended pages with page one, so the count falls from 18
		// back to 10 and the most collected goods lead again.
		waitFor(() -> names(a, R.id.gridView2) == 10);
		assertEquals("螺丝钉纹18K金手镯", grid(a, R.id.gridView2).get(0));
	}

	@Test
	public void topicPageListsItsGoods() throws Exception {
		// This test stores 0 and passes topicGuid; the party test below stores 2 and passes
		// special_guid instead.
		SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(0);
		final CollocationActivity a = open(CollocationActivity.class, new Intent().putExtra("topicGuid", "T01"));
		waitFor(() -> names(a, R.id.gridViewCollocation) == 3);
		assertEquals("婚礼季·闪耀誓言", text(a, R.id.tv_title));
		assertTrue(grid(a, R.id.gridViewCollocation).containsAll(Arrays.asList("经典六爪钻石戒指", "钥匙造型钻石吊坠", "珍珠多层项链")));
	}

	/** The party tile's page lists its goods, keeps its overlay a while after the page loads, and shares its special. */
	@Test
	public void partyPageListsItsGoodsAndSharesItsSpecial() throws Exception {
		SPEngine.getSPEngine().getUserInfo().setTopicOrCollocation(2);
		final CollocationActivity a = open(CollocationActivity.class, new Intent().putExtra("special_guid", "B03"));
		waitFor(() -> names(a, R.id.gridViewCollocation) > 0);
		assertEquals("派对精选", text(a, R.id.tv_title));
		pageFinishes(a, R.id.webView, R.id.rl_loadingCollocation);
		a.findViewById(R.id.iv_shareCollocation).performClick();
		// The share button starts a chooser whose EXTRA_INTENT is the send intent carrying the
		// link.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("colloShare?special_guid=B03"));
	}

	@Test
	public void searchListsOnlyMatchingGoodsAndABlankKeywordSendsNothing() throws Exception {
		SearchActivity a = open(SearchActivity.class, null);
		TextView box = (TextView) a.findViewById(R.id.search_et_input);
		shadowOf(a).setCurrentFocus(box);
		// A keyword of spaces only must start no screen; a real keyword then opens the results.
		box.setText("  ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(a).getNextStartedActivity());
		box.setText("钻石");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final Activity r = open(SearchResultActivity.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> names(r, R.id.gridView_search) > 0);
		assertTrue(grid(r, R.id.gridView_search).containsAll(Arrays.asList("经典六爪钻石戒指", "钻石耳钉一对", "钥匙造型钻石吊坠", "蓝宝石镶钻项链")));
		// Exactly four goods match, so no other goods come in with the four named.
		assertEquals(4, names(r, R.id.gridView_search));
	}

	/** Load-more adds page 2; the page past the end (2001) leaves the results on show. */
	@Test
	public void aGuestsSearchLoadsTheNextPageAndKeepsItPastTheEnd() throws Exception {
		final SearchResultActivity a = open(SearchResultActivity.class, new Intent().putExtra("keywords", "钻"));
		// Six goods on the first page; the second page adds one, for seven.
		waitFor(() -> names(a, R.id.gridView_search) == 6);
		a.onFooterRefresh(null);
		idle(4000);
		waitFor(() -> names(a, R.id.gridView_search) == 7);
		final int[] replies = {0};
		// The reply past the end changes nothing on screen, so the test counts finished requests
		// on the app's Volley queue to know that it arrived.
		RequestQueue.RequestFinishedListener<Object> replied = r -> replies[0]++;
		MyApplication.getQueue().addRequestFinishedListener(replied);
		a.onFooterRefresh(null);
		idle(4000);
		waitFor(() -> replies[0] == 1);
		// Removed so the counter stays off the queue that MyApplication hands out to later code.
		MyApplication.getQueue().removeRequestFinishedListener(replied);
		// Both checks show that the end-of-list reply kept the results and did not switch to the
		// empty-state layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_pull_refresh_view_search).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_noDataSearch).getVisibility());
	}

	@Test
	public void sharingAndTryingOnAProduct() throws Exception {
		final ProductDetailsActivity a = details("G1002");
		waitFor(() -> text(a, R.id.tv_goods_name).equals("玫瑰金镶钻情侣戒"));
		a.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Sharing goes through a system chooser rather than a direct send.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("goodsShare?goods_id=G1002"));
		a.findViewById(R.id.tv_tryWear).performClick();
		// With the loader paused, the overlay's pending picture (its cache key) is the try-on one; then it shows.
		final String tryThumb = start().img("g1002t") + "_";
		final ImageView thumb;
		// Pausing keeps the load pending long enough for its key to be read; resume sits in
		// finally so a failed wait does not leave the loader paused for later tests.
		ImageLoader.getInstance().pause();
		try {
			thumb = open(CameraActivity.class, shadowOf(a).getNextStartedActivity()).findViewById(R.id.iv_tryThumb);
			waitFor(() -> String.valueOf(ImageLoader.getInstance().getLoadingUriForView(thumb)).startsWith(tryThumb));
		} finally {
			ImageLoader.getInstance().resume();
		}
		waitFor(() -> thumb.getDrawable() != null);
	}

	@Test
	public void homeBannersOpenWhatTheirTypeNamesAndAnArticleTileOpensItsPage() throws Exception {
		final MainActivity m = open(MainActivity.class, null);
		final ViewPager pager = (ViewPager) m.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		// Moves to page 1 without animation before the pager's children are clicked.
		pager.setCurrentItem(1, false);
		idle(0);
		// The first three pager children open different targets: goods by goods_unique_id, a
		// collocation page by special_guid, and an article carrying specialThumbContent and
		// special_title.
		pager.getChildAt(0).performClick();
		assertEquals("G1006", shadowOf(m).getNextStartedActivity().getStringExtra("goods_unique_id"));
		pager.getChildAt(1).performClick();
		assertEquals("T01", started(m, CollocationActivity.class).getStringExtra("special_guid"));
		pager.getChildAt(2).performClick();
		Intent intro = shadowOf(m).getNextStartedActivity();
		assertEquals(start().img("member_intro"), intro.getStringExtra("specialThumbContent"));
		assertEquals("会员介绍", intro.getStringExtra("special_title"));
		m.findViewById(R.id.rl_daily).performClick();
		Activity page = open(ImageAndTextActivity.class, started(m, ImageAndTextActivity.class));
		assertEquals("日常佩戴指南", text(page, R.id.tv_titleImageAndText));
		// The daily-wear tile's page is titled from the server and keeps its loading overlay as
		// pageFinishes checks.
		pageFinishes(page, R.id.webViewImageAndText, R.id.rl_loadingImageAndText);
	}

	@Test
	public void collocationGuideListsItsCollocations() throws Exception {
		final CollocationGuideActivity a = open(CollocationGuideActivity.class, null);
		final ListView list = (ListView) a.findViewById(R.id.xlv_collocationGuide);
		// rows() inflates every row, so the titles are found without the list being laid out.
		waitFor(() -> rows(list.getAdapter(), list).containsAll(Arrays.asList("婚礼季·闪耀誓言", "职场日常的轻奢搭配", "派对夜的吸睛单品")));
	}

	@Test
	public void giftTipsOpenThePartyList() throws Exception {
		ReceiveTipsActivity a = open(ReceiveTipsActivity.class, null);
		a.findViewById(R.id.btn_immediateUse).performClick();
		final Activity list = open(ProductCollectionActivity.class, shadowOf(a).getNextStartedActivity());
		// The tips button opens the party list, which holds three goods.
		waitFor(() -> names(list, R.id.gridView2) == 3);
		assertTrue(texts(((ToolbarActivity) list).mToolBar).contains("派对"));
	}

	@Test
	public void invitationShowsAndSharesTheInviteCode() throws Exception {
		loginAs("13800005002");
		// The screen reads the invite code from SPEngine, so setting it there feeds both the shown
		// code and the share link.
		SPEngine.getSPEngine().getUserInfo().setInvite_code("YQ5002");
		InvitationActivity a = open(InvitationActivity.class, null);
		assertEquals("YQ5002", text(a, R.id.tv_inviteCode));
		a.findViewById(R.id.btn_invitation).performClick();
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("friendShare?shareCode=YQ5002"));
	}

	/** A retail price without a point shows whole in a product's guesses and in a themed list. */
	@Test
	public void aWholeRetailPriceShowsWhole() throws Exception {
		server.Store.Goods goods = start().store.goods("G1002");
		String old = goods.sell;
		// G1002 appears among G1001's guesses and in themed list 6, so one price change shows in
		// both places; finally restores the old price so other tests see the store unchanged.
		goods.sell = "15600";
		try {
			final ProductDetailsActivity a = details("G1001");
			waitFor(() -> grid(a, R.id.gridViewDetail).contains("零售价¥15600"));
			final ProductCollectionActivity list = collection("6");
			waitFor(() -> grid(list, R.id.gridView2).contains("零售价¥15600"));
		} finally {
			goods.sell = old;
		}
	}

	/** The web view's page finishes: the loading overlay stays, without holding up the main thread, for three seconds. */
	private static void pageFinishes(Activity a, int web, int overlay) {
		WebView view = a.findViewById(web);
		// Calls the web view client's onPageFinished directly, with a null URL, in place of a real
		// page load.
		shadowOf(view).getWebViewClient().onPageFinished(view, null);
		assertEquals(View.VISIBLE, a.findViewById(overlay).getVisibility());
		idle(3000);
		assertEquals(View.GONE, a.findViewById(overlay).getVisibility());
	}

	private static ProductDetailsActivity details(String uid) {
		return open(ProductDetailsActivity.class, new Intent().putExtra("goods_unique_id", uid));
	}

	private static ProductCollectionActivity collection(String type) {
		return open(ProductCollectionActivity.class, new Intent().putExtra("type", type));
	}

	/** The texts of every row the list's adapter draws. */
	static List<String> rows(ListAdapter list, ViewGroup parent) {
		List<String> out = new ArrayList<String>();
		// A null adapter gives an empty list; each row is inflated fresh, with no view to reuse.
		for (int i = 0; list != null && i < list.getCount(); i++) {
			out.addAll(texts(list.getView(i, null, parent)));
		}
		return out;
	}

	/** The goods grid in the list's single row, or null before there is one. */
	static GridView cells(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		// The list holds one row, so its adapter's view at position 0 is the GridView with all the
		// goods.
		return list.getAdapter() == null ? null : (GridView) list.getAdapter().getView(0, null, list);
	}

	static List<String> grid(Activity a, int listId) {
		GridView g = cells(a, listId);
		return rows(g == null ? null : g.getAdapter(), g);
	}

	static int names(Activity a, int listId) {
		GridView g = cells(a, listId);
		// Counts the grid adapter's items rather than laid-out cells, so off-screen goods count
		// too; gives 0 while no adapter is set.
		return g == null ? 0 : g.getAdapter().getCount();
	}
}
