/*
 * Drives the home, rent and brand tabs of MainActivity and checks which goods each shows after
 * filters, sorts, paging, failed replies and cell actions. Each test opens a tab through
 * openTab(), takes the current adapter, acts, and then waits for a different adapter object,
 * because the tabs bind a new one on every goods reply. Goods names are read from the cells
 * actually laid out, after layOut() sizes the window. Paging is done with pull(), which sends
 * touch events to the PullToRefreshView. Cell actions are checked against the Store from start().
 */
package com.Qualatix.weartogether;

import static com.Qualatix.weartogether.StandIn.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Qualatix.weartogether.bean.CommoditiesList;
import com.Qualatix.weartogether.fragment.HomeFragment;
import com.Qualatix.weartogether.utils.SPEngine;
import com.Qualatix.weartogether.view.ExpandTabView;
import com.Qualatix.weartogether.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Home;
import server.StandInServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	/** Goods per page of the stand-in's apiShowGoodsLists. */
	private static final int PAGE_SIZE = 10;

	@Before
	public void guestWithNoFilters() throws Exception {
		start();
		SPEngine.UserInfo info = SPEngine.getSPEngine().getUserInfo();
		SPEngine.getSPEngine().setIsLogin(false);
		info.setUserType(0);
		info.setType(0);
		info.setIdClassification(0);
		info.setIdBrand(0);
		info.setIdComprehensive(0);
	}

	@Test
	public void homeShowsTheRecommendedGoods() throws Exception {
		final MainActivity activity = open(MainActivity.class, null);
		final TextView last = (TextView) activity.findViewById(R.id.tv_recommendName6);
		// Waits for the sixth slot as the sign that the recommended reply has been bound.
		waitFor(() -> last.length() > 0);
		int[] ids = { R.id.tv_recommendName, R.id.tv_recommendName2, R.id.tv_recommendName3,
				R.id.tv_recommendName4, R.id.tv_recommendName5, R.id.tv_recommendName6 };
		List<String> shown = new ArrayList<String>();
		for (int id : ids) {
			shown.add(text(activity, id));
		}
		assertEquals(Arrays.asList("经典六爪钻石戒指", "玫瑰金镶钻情侣戒", "螺丝钉纹18K金手镯",
				"四叶草红玉髓手链", "钻石耳钉一对", "四叶草白贝母耳环"), shown);
	}

	/** A home view made again gets its own banner dots; a recommended reply of one goods leaves the other slots blank. */
	@Test
	public void homeViewMadeAgainGetsItsDotsAndAShortRecommendedReplyBlanksTheRest() throws Exception {
		MainActivity activity = open(MainActivity.class, null);
		FragmentManager fm = activity.getSupportFragmentManager();
		HomeFragment home = (HomeFragment) fm.getFragments().get(0);
		waitFor(() -> dots(home) > 0);
		int banners = dots(home);
		// Detaching and attaching the fragment builds its view again; the dot count must then
		// equal the banner count rather than adding to the old dots.
		fm.beginTransaction().detach(home).commitNow();
		fm.beginTransaction().attach(home).commitNow();
		waitFor(() -> dots(home) == banners && text(home.getView().findViewById(R.id.tv_recommendName6)).length() > 0);
		// The recommended goods reply (request 5) with one goods.
		home.onSuccess(5, "{\"code\":2000,\"data\":[{\"goods_name\":\"经典六爪钻石戒指\",\"goods_picture\":\"\",\"goods_unique_id\":\"G1001\"}]}");
		assertEquals("经典六爪钻石戒指", text(home.getView().findViewById(R.id.tv_recommendName)));
		// Slots with no goods in the reply are cleared to empty text rather than keeping the names
		// from the earlier reply.
		assertEquals("", text(home.getView().findViewById(R.id.tv_recommendName6)));
	}

	@Test
	public void rentTabFilteredByCategoryKeepsItOnLoadMore() throws Exception {
		MainActivity activity = openTab(R.id.rb_rent, R.id.gridView1_rent);
		ListView strip = (ListView) activity.findViewById(R.id.lv_commodity_classification);
		ViewGroup tiles = (ViewGroup) strip.findViewById(R.id.header_ll);
		Object shown = adapter(activity, R.id.gridView1_rent);
		tiles.getChildAt(2).performClick(); // 耳饰
		// Tile 2 is the earrings category, which holds four goods.
		waitForNewList(activity, R.id.gridView1_rent, shown);
		List<String> earrings = Arrays.asList("钻石耳钉一对", "流苏珍珠耳坠", "四叶草白贝母耳环", "几何镂空银耳环");
		assertEquals(earrings, names(activity, R.id.gridView1_rent));

		// A load-more on the filtered list returns the same four names, so the category is kept in
		// the paged request.
		assertEquals(earrings, pull(activity, R.id.gridView1_rent, true));
	}

	/** After a load-more, a pull-down refresh and a category tap each show page one anew. */
	@Test
	public void rentTabRefreshAndCategoryAfterLoadMoreStartAtPageOne() throws Exception {
		MainActivity activity = openTab(R.id.rb_rent, R.id.gridView1_rent);
		// The rent list has 18 goods: a load-more shows page one's 10 plus 8 more, and a refresh
		// goes back to 10.
		assertEquals(18, pull(activity, R.id.gridView1_rent, true).size());
		assertEquals(PAGE_SIZE, pull(activity, R.id.gridView1_rent, false).size());

		// Loads more again, so the category tap below starts from an appended list.
		pull(activity, R.id.gridView1_rent, true);
		Object shown = adapter(activity, R.id.gridView1_rent);
		((ViewGroup) activity.findViewById(R.id.lv_commodity_classification).findViewById(R.id.header_ll)).getChildAt(2).performClick(); // 耳饰
		waitForNewList(activity, R.id.gridView1_rent, shown);
		// Four earrings, and not four appended after the 18, show that the tap reset paging to
		// page one.
		assertEquals(4, names(activity, R.id.gridView1_rent).size());
	}

	/** Reopening the pinned bar shows its category strip once. */
	@Test
	public void rentPinnedBarReopenedShowsItsCategoriesOnce() throws Exception {
		MainActivity activity = openTab(R.id.rb_rent, R.id.gridView1_rent);
		// Opening the pinned bar twice, with a layout after each, must not add its category tiles
		// a second time.
		for (int i = 0; i < 2; i++) {
			activity.findViewById(R.id.ll_createView).performClick();
			layOut(activity);
		}
		assertEquals(Arrays.asList("戒指", "手镯、手链", "耳饰", "项链、吊坠"),
				texts(activity.findViewById(R.id.lv_commodity_classification2)));
	}

	@Test
	public void rentPinnedStripTappedAgainClearsTheCategory() throws Exception {
		MainActivity activity = openTab(R.id.rb_rent, R.id.gridView1_rent);
		activity.findViewById(R.id.ll_createView).performClick();
		ViewGroup tiles = (ViewGroup) activity.findViewById(R.id.lv_commodity_classification2).findViewById(R.id.header_ll);
		Object shown = adapter(activity, R.id.gridView1_rent);
		tiles.getChildAt(2).performClick(); // 耳饰
		waitForNewList(activity, R.id.gridView1_rent, shown);
		assertEquals(4, names(activity, R.id.gridView1_rent).size());

		shown = adapter(activity, R.id.gridView1_rent);
		// Tapping the same pinned tile again drops the category, so page one of all goods (10)
		// comes back.
		tiles.getChildAt(2).performClick();
		waitForNewList(activity, R.id.gridView1_rent, shown);
		assertEquals(PAGE_SIZE, names(activity, R.id.gridView1_rent).size());
	}

	@Test
	public void brandTabFilteredByBrandKeepsItWhenSorted() throws Exception {
		MainActivity activity = openTab(R.id.rb_brand, R.id.gridView1_transaction);
		Object shown = adapter(activity, R.id.gridView1_transaction);
		activity.findViewById(R.id.ib_brandQeelin).performClick(); // 麒麟
		waitForNewList(activity, R.id.gridView1_transaction, shown);
		// This brand button filters the list to that brand's two goods.
		assertEquals(Arrays.asList("葫芦造型彩金戒指", "祥云玉坠项链"), names(activity, R.id.gridView1_transaction));

		ExpandTabView sort = (ExpandTabView) activity.findViewById(R.id.expandtabView_Famous);
		shown = adapter(activity, R.id.gridView1_transaction);
		// The ExpandTabView's first child opens the sort pop-up; pick() then taps the option by
		// its label.
		sort.getChildAt(0).performClick();
		pick("按照价格由高到低");
		waitForNewList(activity, R.id.gridView1_transaction, shown);
		// Sorted by price from high to low, the two goods swap order.
		assertEquals(Arrays.asList("祥云玉坠项链", "葫芦造型彩金戒指"), names(activity, R.id.gridView1_transaction));
	}

	/** After a load-more, a refresh, a sort and unchecking the rent-brand box each show page one anew. */
	@Test
	public void brandTabRefreshSortAndRentBrandAfterLoadMoreStartAtPageOne() throws Exception {
		MainActivity activity = openTab(R.id.rb_brand, R.id.gridView1_transaction);
		// 10 on page one and 2 more on load-more.
		assertEquals(12, pull(activity, R.id.gridView1_transaction, true).size()); // the big brands' goods
		assertEquals(PAGE_SIZE, pull(activity, R.id.gridView1_transaction, false).size());

		pull(activity, R.id.gridView1_transaction, true);
		Object shown = adapter(activity, R.id.gridView1_transaction);
		((ViewGroup) activity.findViewById(R.id.expandtabView_Famous)).getChildAt(0).performClick();
		pick("按照价格由高到低");
		waitForNewList(activity, R.id.gridView1_transaction, shown);
		assertEquals(PAGE_SIZE, names(activity, R.id.gridView1_transaction).size());
		// The sort resets paging to page one, led by the most expensive goods.
		assertEquals("蓝宝石镶钻项链", names(activity, R.id.gridView1_transaction).get(0));

		CheckBox rentBrand = (CheckBox) activity.findViewById(R.id.cb_isRentBrand);
		shown = adapter(activity, R.id.gridView1_transaction);
		// Checking the box reloads the list and a load-more follows, so unchecking it must again
		// give page one.
		rentBrand.setChecked(true);
		waitForNewList(activity, R.id.gridView1_transaction, shown);
		pull(activity, R.id.gridView1_transaction, true);
		shown = adapter(activity, R.id.gridView1_transaction);
		rentBrand.setChecked(false);
		waitForNewList(activity, R.id.gridView1_transaction, shown);
		assertEquals(PAGE_SIZE, names(activity, R.id.gridView1_transaction).size());
	}

	/** A goods reply that fails (an error code, or no JSON) leaves no stale goods shown on either tab. */
	@Test
	public void failedGoodsRepliesLeaveNoStaleGoods() throws Exception {
		// Handlers are overridden below; finally registers Home's handlers on the server again
		// even if an assertion fails.
		StandInServer server = start();
		MainActivity activity = openTab(R.id.rb_rent, R.id.gridView1_rent);
		// Opens the brand tab too, so both lists hold goods before the replies start failing.
		activity.findViewById(R.id.rb_brand).performClick();
		idle(0);
		waitFor(() -> adapter(activity, R.id.gridView1_transaction) != null);
		try {
			// A reply that is not JSON: the rent list has to bind an empty list rather than keep
			// the old goods.
			server.on("apiShowGoodsLists", p -> "<html>");
			Object shown = adapter(activity, R.id.gridView1_rent);
			((ViewGroup) activity.findViewById(R.id.lv_commodity_classification).findViewById(R.id.header_ll)).getChildAt(2).performClick();
			waitForNewList(activity, R.id.gridView1_rent, shown);
			assertTrue(names(activity, R.id.gridView1_rent).isEmpty());

			// A JSON reply with code 5000: the brand tab shows its end toast and clears its goods.
			server.on("apiShowGoodsLists", p -> StandInServer.code(5000));
			activity.findViewById(R.id.ib_brandQeelin).performClick();
			waitToast("没有更多数据");
			assertTrue(names(activity, R.id.gridView1_transaction).isEmpty());
		} finally {
			Home.register(server, server.store);
		}
	}

	@Test
	public void brandTabSaysWhenABrandHasNoNewGoods() throws Exception {
		MainActivity activity = openTab(R.id.rb_brand, R.id.gridView1_transaction);
		Object shown = adapter(activity, R.id.gridView1_transaction);
		// This brand has goods but none new, so the new-goods button answers with the no-data
		// toast and an empty list.
		activity.findViewById(R.id.ib_brandVca).performClick(); // 梵克雅宝
		waitForNewList(activity, R.id.gridView1_transaction, shown);
		activity.findViewById(R.id.btn_newProduct).performClick();
		waitToast("暂无数据！");
		assertTrue(names(activity, R.id.gridView1_transaction).isEmpty());
	}

	@Test
	public void brandTabSortReadsTheStoredSort() throws Exception {
		// Set after @Before has reset it, so the tab opens with stored sort 2 and labels it 热门优先.
		SPEngine.getSPEngine().getUserInfo().setIdComprehensive(2);
		MainActivity activity = openTab(R.id.rb_brand, R.id.gridView1_transaction);
		assertEquals("热门优先", text(((ViewGroup) activity.findViewById(R.id.expandtabView_Famous)).getChildAt(0)));
	}

	@Test
	public void likeAndLongPressMarkAreStored() throws Exception {
		final Store.User user = loginAs("13900000301");
		final Store store = start().store;
		MainActivity activity = openTab(R.id.rb_rent, R.id.gridView1_rent);
		// The first cell is the first goods of the unfiltered list, which is G1001 in the store.
		View cell = cells(activity, R.id.gridView1_rent).get(0);
		assertEquals("经典六爪钻石戒指", text(cell.findViewById(R.id.tv_goods_name_gv)));
		cell.findViewById(R.id.iv_collection_gv).performClick();
		waitToast("收藏成功");
		assertTrue(store.likes(user.user_id).contains("G1001"));

		cell = cells(activity, R.id.gridView1_rent).get(0);
		// The long press opens the cell's menu, whose mark item stores sign 1 for this user and
		// goods.
		cell.findViewById(R.id.ll_goodsLists).performLongClick();
		assertEquals(View.VISIBLE, cell.findViewById(R.id.ll_menuGoodsLists).getVisibility());
		cell.findViewById(R.id.rl_sign).performClick();
		waitFor(() -> store.mark(user.user_id, "G1001").sign == 1);
	}

	/** On the rent and the brand tab, a cell reused for goods in stock and unrated shows no sold-out veil and offers the rating. */
	@Test
	public void aReusedCellShowsItsOwnGoods() throws Exception {
		loginAs("13900000302");
		// Each row lists a tab's radio button, grid id, sold-out veil id and rating block id; the
		// brand tab's ids end in SH.
		for (int[] tab : new int[][] { { R.id.rb_rent, R.id.gridView1_rent, R.id.rl_soldOut, R.id.ll_isGoodLook },
				{ R.id.rb_brand, R.id.gridView1_transaction, R.id.rl_soldOutSH, R.id.ll_isGoodLookSH } }) {
			// The grid is the parent of the first laid-out cell, and its adapter is then used
			// directly to bind views.
			GridView grid = (GridView) cells(openTab(tab[0], tab[1]), tab[1]).get(0).getParent();
			ListAdapter goods = grid.getAdapter();
			((CommoditiesList.Data) goods.getItem(0)).goods_rent_number = 0;
			((CommoditiesList.Data) goods.getItem(0)).style_nice = 1;
			// Item 0 was changed above to be out of stock and already rated, so a fresh view shows
			// the sold-out veil and hides the rating.
			View cell = goods.getView(0, null, grid);
			assertEquals(View.VISIBLE, cell.findViewById(tab[2]).getVisibility());
			assertEquals(View.GONE, cell.findViewById(tab[3]).getVisibility());
			// Binding item 1 into the same view must undo both: veil gone, rating shown again.
			goods.getView(1, cell, grid);
			assertEquals(View.GONE, cell.findViewById(tab[2]).getVisibility());
			assertEquals(View.VISIBLE, cell.findViewById(tab[3]).getVisibility());
		}
	}

	/** On both tabs, waiting for a lower price and rating a marked item keep its mark and the price waited for. */
	@Test
	public void waitingAndRatingKeepTheMarkAndThePriceWaitedFor() throws Exception {
		final Store store = start().store;
		// Each row holds a tab's radio button and grid id, then the ids of its mark,
		// wait-for-price and rating buttons.
		int[][] tabs = { { R.id.rb_rent, R.id.gridView1_rent, R.id.rl_sign, R.id.rl_WaitingForPrice, R.id.rl_GoodLooking },
				{ R.id.rb_brand, R.id.gridView1_transaction, R.id.rl_signSH, R.id.rl_WaitingForPriceSH, R.id.rl_GoodLookingSH } };
		for (int i = 0; i < tabs.length; i++) {
			// One user per tab, 13900000310 and then 13900000311, so marks stored from the rent
			// tab cannot satisfy the brand tab's checks.
			final String user = loginAs("1390000031" + i).user_id;
			MainActivity activity = openTab(tabs[i][0], tabs[i][1]);
			View cell = cells(activity, tabs[i][1]).get(0);
			final CommoditiesList.Data goods = (CommoditiesList.Data) ((GridView) cell.getParent()).getAdapter().getItem(0);
			cell.findViewById(tabs[i][2]).performClick();
			// The steps run as mark, wait for price, then rate; each waits for the store, and the
			// cell is looked up again before the next click.
			waitFor(() -> store.mark(user, goods.goods_unique_id).sign == 1);
			cells(activity, tabs[i][1]).get(0).findViewById(tabs[i][3]).performClick();
			// Waiting for a price stores the goods' current rent price as now_price.
			waitFor(() -> goods.goods_rent_price.equals(store.mark(user, goods.goods_unique_id).now_price));
			cells(activity, tabs[i][1]).get(0).findViewById(tabs[i][4]).performClick();
			waitFor(() -> store.mark(user, goods.goods_unique_id).style_nice == 1);
			// Rating has to leave the mark and the stored price as they were.
			assertEquals(1, store.mark(user, goods.goods_unique_id).sign);
			assertEquals(goods.goods_rent_price, store.mark(user, goods.goods_unique_id).now_price);
		}
	}

	private static int dots(HomeFragment home) {
		// Counts the dot views in the home banner's indicator layout.
		return ((ViewGroup) home.getView().findViewById(R.id.ll_createview_home)).getChildCount();
	}

	/** Opens the app, switches to a tab and waits for its first goods list. */
	private static MainActivity openTab(int tab, final int listId) throws Exception {
		final MainActivity activity = open(MainActivity.class, null);
		activity.findViewById(tab).performClick();
		idle(0);
		// Waits for the tab's list to get its first adapter, which is bound when the first goods
		// reply arrives.
		waitFor(() -> ((ListView) activity.findViewById(listId)).getAdapter() != null);
		return activity;
	}

	private static Object adapter(Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter();
	}

	/** The tabs bind a new adapter on every goods reply. */
	private static void waitForNewList(final Activity activity, final int listId, final Object old) throws Exception {
		waitFor(() -> adapter(activity, listId) != old);
	}

	/** The goods cells of a tab's list, after laying the window out on a 720x1280 screen. */
	private static List<View> cells(Activity activity, int listId) {
		// Lays the window out first, since a list view has no child views until it has been laid
		// out.
		layOut(activity);
		ViewGroup list = (ViewGroup) activity.findViewById(listId);
		List<View> cells = new ArrayList<View>();
		// The list's only row, child 0, is the GridView; with no row yet the result is empty.
		if (list.getChildCount() > 0) {
			ViewGroup grid = (ViewGroup) list.getChildAt(0);
			for (int i = 0; i < grid.getChildCount(); i++) {
				cells.add(grid.getChildAt(i));
			}
		}
		return cells;
	}

	private static List<String> names(Activity activity, int listId) {
		List<String> names = new ArrayList<String>();
		for (View cell : cells(activity, listId)) {
			// Rent cells name their goods in tv_goods_name_gv, brand cells in tv_goods_name_gvSH.
			names.add(text(cell.findViewById(listId == R.id.gridView1_rent ? R.id.tv_goods_name_gv : R.id.tv_goods_name_gvSH)));
		}
		return names;
	}

	/** Taps the option with the label in the open sort pop-up. */
	private static void pick(String label) {
		ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < options.getChildCount(); i++) {
			View option = options.getChildAt(i);
			// Every TextView whose text matches is clicked; with no match nothing is clicked and
			// the caller's wait sees no new list.
			if (option instanceof TextView && text(option).equals(label)) {
				option.performClick();
			}
		}
	}

	/**
	 * Scrolls the tab's page to its end and drags up past the footer (load more), or to its top and
	 * drags down past the header (refresh), as a finger does; returns the names of the new list.
	 */
	private static List<String> pull(Activity activity, int listId, boolean up) throws Exception {
		boolean rent = listId == R.id.gridView1_rent;
		// The rent and brand tabs each have their own scroll view and pull view.
		ScrollView scroll = (ScrollView) activity.findViewById(rent ? R.id.sv_rent : R.id.sv_rent_transaction);
		PullToRefreshView pull = (PullToRefreshView) activity.findViewById(rent ? R.id.main_pull_refresh_view : R.id.main_pull_refresh_view_transaction);
		layOut(activity);
		idle(1000); // the opening smooth scroll ends
		// For load-more the scroll view moves to the height of its content, its end; for refresh
		// it moves to the top.
		scroll.scrollTo(0, up ? scroll.getChildAt(0).getHeight() : 0);
		Object shown = adapter(activity, listId);
		int x = pull.getWidth() / 2;
		// Touches start 10 px inside the edge the drag moves away from: near the bottom for
		// load-more, near the top for refresh.
		int y = up ? pull.getHeight() - 10 : 10;
		// The 40 px first move crosses the touch slop; far adds four times 60 dp, so at density
		// 1.0 a load-more goes from height-10 to height-50 and then to height-290.
		int slop = up ? -40 : 40;
		int far = (up ? -4 : 4) * (int) (60 * pull.getResources().getDisplayMetrics().density);
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent start = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + slop, 0);
		MotionEvent drag = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + slop + far, 0);
		MotionEvent release = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + slop + far, 0);
		// The view takes the gesture over from its content once the drag passes the touch slop.
		pull.onInterceptTouchEvent(down);
		assertTrue(pull.onInterceptTouchEvent(start));
		// The drag and release go straight to onTouchEvent, as they would once the view had taken
		// the gesture over.
		pull.onTouchEvent(drag);
		pull.onTouchEvent(release);
		idle(4000);
		waitForNewList(activity, listId, shown);
		return names(activity, listId);
	}
}
