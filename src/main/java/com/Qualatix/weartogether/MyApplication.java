/*
 * Holds process-wide state for the app. onCreate first stores the instance in a static field, so
 * getInstance and getQueue only work once it has run. It then fills the face-code map, fetches the
 * notification manager and sets up the shared image loader. The request queue, preferences helper,
 * head-image options and notification manager are reached through getters that build each object
 * on first use and reuse it after that. The class also keeps a string-keyed time store, a list of
 * registered activities that finishActivity closes before killing the process, and an optional
 * crash handler that init installs.
 */
package com.Qualatix.weartogether;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.Qualatix.weartogether.entity.NetRequestEntity;
import com.Qualatix.weartogether.net.ServerSetting;
import com.Qualatix.weartogether.service.MinaService;
import com.Qualatix.weartogether.utils.SharePreferenceUtil;
import com.Qualatix.weartogether.utils.UnCeHandler;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyApplication extends Application {
	public static int NUM = 23;
	public final static int NUM_PAGE = 4;
	public static final String SP_FILE_NAME = "msg_sp";
	/**
	 * Set at the start of onCreate; getInstance and getQueue read it, so both see null before the
	 * application has been created.
	 */
	private static MyApplication application;
	private static RequestQueue requestQueue;

	/**
	 * Raw map that putTime and getTime use to store long timestamps under string keys.
	 */
	public Map map;
	public Map<String,NetRequestEntity> notNetMap = new HashMap<String, NetRequestEntity>();
	private SharePreferenceUtil mSpUtil;
	private NotificationManager mNotificationManager;

	private Map<String,Integer> mFaceMap = new LinkedHashMap<String, Integer>();

	public MinaService getMinaService() {
		return minaService;
	}

	private MinaService minaService = new MinaService();

	public static MyApplication getInstance(){
		return application;
	}

	private DisplayImageOptions headOptions;

	/**
	 * Builds the options on the first call and reuses them afterwards. The default drawable is
	 * shown while loading, for an empty URI and on failure. Images are cached in memory and on
	 * disk, and RGB_565 decodes at 2 bytes per pixel instead of 4.
	 */
	public DisplayImageOptions getHeadOptions() {
		if(headOptions == null) {
			headOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_default)
					.showImageForEmptyUri(R.drawable.img_default)
					.showImageOnFail(R.drawable.img_default).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return headOptions;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because getQueue and getInstance depend on this static being set.
		application = this;
		map = new HashMap();
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		initFaceMap();
		initData();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(config);
		// The loader keeps the first configuration it is given, so the default one is let go for the
		// one below.
		ImageLoader.getInstance().destroy();
		// The memory cache is an LRU cache built with 2 * 1024 * 1024 = 2097152 bytes, and the
		// disk cache lives in the app's cache directory. Downloads run on 3 threads just below
		// normal priority, taken in FIFO order. The later imageDownloader call replaces the
		// earlier one, so downloads use a 5000 ms connect timeout and a 3000 ms read timeout.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2076672) // 内存缓存的最大值
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(getApplicationContext())))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(DefaultConfigurationFactory.createImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.denyCacheImageMultipleSizesInMemory()
				.writeDebugLogs()
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 3 * 1000))
				.build();
		ImageLoader.getInstance().init(configuration);
	}
	public void putTime(String key,long time){
		map.put(key, time);
	}
	/**
	 * Returns 0 for a key that was never stored. A stored value is unboxed from the Long that
	 * putTime autoboxed; for example putTime("k", 1500L) followed by getTime("k") gives 1500.
	 */
	public long getTime(String key){
		if(map.containsKey(key)){
			return (long) map.get(key);
		}
		return 0;
	}

	/**
	 * Double-checked locking on the class makes concurrent first callers share one queue. The
	 * queue is built on the application context, so it needs onCreate to have run. Every request
	 * URL passes through ServerSetting.rewrite before its connection is opened.
	 */
	public static RequestQueue getQueue(){
		if (requestQueue == null) {
			synchronized (MyApplication.class) {
				if (requestQueue == null){
					requestQueue = Volley.newRequestQueue(application, new HurlStack(new HurlStack.UrlRewriter() {
						@Override
						public String rewriteUrl(String originalUrl) {
							return ServerSetting.rewrite(originalUrl);
						}
					}));
				}
			}
		}
		return requestQueue;
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
	private void initData() {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	/**
	 * Fetches the service here if initData has not run yet; otherwise returns the one fetched
	 * during onCreate.
	 */
	public NotificationManager getNotificationManager() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mNotificationManager;
	}

	/**
	 * Synchronized so that concurrent first calls create a single helper, backed by the
	 * preferences file named in SP_FILE_NAME.
	 */
	public synchronized SharePreferenceUtil getSpUtil() {
		if (mSpUtil == null) {
			mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
		}
		return mSpUtil;
	}

	/**
	 * Returns the live map, not a copy, or null while it is still empty, which is before onCreate
	 * has filled it.
	 */
	public Map<String,Integer> getFaceMap() {
		return mFaceMap.isEmpty() ? null : mFaceMap;
	}

	/**
	 * Maps 92 codes, "[f000]" through "[f091]", to drawables; the LinkedHashMap keeps this order
	 * for anyone iterating it.
	 */
	private void initFaceMap() {
		mFaceMap.put("[f000]",R.drawable.f000);
		mFaceMap.put("[f001]", R.drawable.f001);
		mFaceMap.put("[f002]", R.drawable.f002);
		mFaceMap.put("[f003]", R.drawable.f003);
		mFaceMap.put("[f004]", R.drawable.f004);
		mFaceMap.put("[f005]", R.drawable.f005);
		mFaceMap.put("[f006]", R.drawable.f006);
		mFaceMap.put("[f007]", R.drawable.f007);
		mFaceMap.put("[f008]", R.drawable.f008);
		mFaceMap.put("[f009]", R.drawable.f009);
		mFaceMap.put("[f010]", R.drawable.f010);
		mFaceMap.put("[f011]", R.drawable.f011);
		mFaceMap.put("[f012]", R.drawable.f012);
		mFaceMap.put("[f013]", R.drawable.f013);
		mFaceMap.put("[f014]", R.drawable.f014);
		mFaceMap.put("[f015]", R.drawable.f015);
		mFaceMap.put("[f016]", R.drawable.f016);
		mFaceMap.put("[f017]", R.drawable.f017);
		mFaceMap.put("[f018]", R.drawable.f018);
		mFaceMap.put("[f019]", R.drawable.f019);
		mFaceMap.put("[f020]", R.drawable.f020);
		mFaceMap.put("[f021]", R.drawable.f021);
		mFaceMap.put("[f022]", R.drawable.f022);
		mFaceMap.put("[f023]", R.drawable.f023);
		mFaceMap.put("[f024]", R.drawable.f024);
		mFaceMap.put("[f025]", R.drawable.f025);
		mFaceMap.put("[f026]", R.drawable.f026);
		mFaceMap.put("[f027]", R.drawable.f027);
		mFaceMap.put("[f028]", R.drawable.f028);
		mFaceMap.put("[f029]", R.drawable.f029);
		mFaceMap.put("[f030]", R.drawable.f030);
		mFaceMap.put("[f031]", R.drawable.f031);
		mFaceMap.put("[f032]", R.drawable.f032);
		mFaceMap.put("[f033]", R.drawable.f033);
		mFaceMap.put("[f034]", R.drawable.f034);
		mFaceMap.put("[f035]", R.drawable.f035);
		mFaceMap.put("[f036]", R.drawable.f036);
		mFaceMap.put("[f037]", R.drawable.f037);
		mFaceMap.put("[f038]", R.drawable.f038);
		mFaceMap.put("[f039]", R.drawable.f039);
		mFaceMap.put("[f040]", R.drawable.f040);
		mFaceMap.put("[f041]", R.drawable.f041);
		mFaceMap.put("[f042]", R.drawable.f042);
		mFaceMap.put("[f043]", R.drawable.f043);
		mFaceMap.put("[f044]", R.drawable.f044);
		mFaceMap.put("[f045]", R.drawable.f045);
		mFaceMap.put("[f046]", R.drawable.f046);
		mFaceMap.put("[f047]", R.drawable.f047);
		mFaceMap.put("[f048]", R.drawable.f048);
		mFaceMap.put("[f049]", R.drawable.f049);
		mFaceMap.put("[f050]", R.drawable.f050);
		mFaceMap.put("[f051]", R.drawable.f051);
		mFaceMap.put("[f052]", R.drawable.f052);
		mFaceMap.put("[f053]", R.drawable.f053);
		mFaceMap.put("[f054]", R.drawable.f054);
		mFaceMap.put("[f055]", R.drawable.f055);
		mFaceMap.put("[f056]", R.drawable.f056);
		mFaceMap.put("[f057]", R.drawable.f057);
		mFaceMap.put("[f058]", R.drawable.f058);
		mFaceMap.put("[f059]", R.drawable.f059);
		mFaceMap.put("[f060]", R.drawable.f060);
		mFaceMap.put("[f061]", R.drawable.f061);
		mFaceMap.put("[f062]", R.drawable.f062);
		mFaceMap.put("[f063]", R.drawable.f063);
		mFaceMap.put("[f064]", R.drawable.f064);
		mFaceMap.put("[f065]", R.drawable.f065);
		mFaceMap.put("[f066]", R.drawable.f066);
		mFaceMap.put("[f067]", R.drawable.f067);
		mFaceMap.put("[f068]", R.drawable.f068);
		mFaceMap.put("[f069]", R.drawable.f069);
		mFaceMap.put("[f070]", R.drawable.f070);
		mFaceMap.put("[f071]", R.drawable.f071);
		mFaceMap.put("[f072]", R.drawable.f072);
		mFaceMap.put("[f073]", R.drawable.f073);
		mFaceMap.put("[f074]", R.drawable.f074);
		mFaceMap.put("[f075]", R.drawable.f075);
		mFaceMap.put("[f076]", R.drawable.f076);
		mFaceMap.put("[f077]", R.drawable.f077);
		mFaceMap.put("[f078]", R.drawable.f078);
		mFaceMap.put("[f079]", R.drawable.f079);
		mFaceMap.put("[f080]", R.drawable.f080);
		mFaceMap.put("[f081]", R.drawable.f081);
		mFaceMap.put("[f082]", R.drawable.f082);
		mFaceMap.put("[f083]", R.drawable.f083);
		mFaceMap.put("[f084]", R.drawable.f084);
		mFaceMap.put("[f085]", R.drawable.f085);
		mFaceMap.put("[f086]", R.drawable.f086);
		mFaceMap.put("[f087]", R.drawable.f087);
		mFaceMap.put("[f088]", R.drawable.f088);
		mFaceMap.put("[f089]", R.drawable.f089);
		mFaceMap.put("[f090]", R.drawable.f090);
		mFaceMap.put("[f091]", R.drawable.f091);

	}
	/**
	 * UnCeHandler becomes the default handler for uncaught exceptions on every thread only once
	 * this is called; onCreate does not call it.
	 */
	public void init() {
		UnCeHandler catchExcep = new UnCeHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(catchExcep);
	}
	/** 移除Activity到销毁列表 **/
	public void removeActivity(Activity a) {
		list.remove(a);
	}

	/** 保存Activity到销毁列表 **/
	public void addActivity(Activity a) {
		list.add(a);
	}

	/**
	 * Activities registered through addActivity, kept in the order they were added; adding the
	 * same one twice keeps two entries.
	 */
	ArrayList<Activity> list = new ArrayList<Activity>();

	/**
	 * Finishes each registered activity, skipping null entries, then kills the app's own process.
	 */
	public void finishActivity() {
		for (Activity activity : list) {
			if (null != activity) {
				activity.finish();
			}
		}
		// 杀死该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
