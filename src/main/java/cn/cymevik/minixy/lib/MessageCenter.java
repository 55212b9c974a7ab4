/*
 * Static registry through which lists, listeners and tasks reach the handlers of the screens that
 * own them. Each kind of handler has its own field; the screens store theirs when they are created
 * and the latest one stored wins.
 */
package cn.cymevik.minixy.lib;

import android.os.Handler;

import cn.cymevik.minixy.atlas.ImagesBodyHandler;
import cn.cymevik.minixy.atlas.NewsHandler;
import cn.cymevik.minixy.comment.CommHandler;
import cn.cymevik.minixy.hot.HotMessageHandler;
import cn.cymevik.minixy.news.NewsDetailHandler;
import cn.cymevik.minixy.news.TabNewsHandler;
import cn.cymevik.minixy.news.TopNewsHandler;
import cn.cymevik.minixy.news.YezizhunewsHandler;
import cn.cymevik.minixy.special.SpecialHandler;
import cn.cymevik.minixy.subscription.SubscriptionHandler;

public class MessageCenter {
	private static NewsHandler newsHandler;
	private static ImagesBodyHandler imagesBodyHandler;
	private static TabNewsHandler tabNewsHandler;
	private static TopNewsHandler topNewsHandler;
	private static YezizhunewsHandler mainHandler;
	private static NewsDetailHandler detailHandler;
	private static CommHandler commHandler;
	private static HotMessageHandler hotHandler;
	private static SpecialHandler specialHandler;
	private static SubscriptionHandler subscriptionHandler;

	public static void register(NewsHandler handler) {
		newsHandler = handler;
	}

	public static void register(ImagesBodyHandler handler) {
		imagesBodyHandler = handler;
	}

	public static void register(TabNewsHandler handler) {
		tabNewsHandler = handler;
	}

	public static void register(TopNewsHandler handler) {
		topNewsHandler = handler;
	}

	public static void register(YezizhunewsHandler handler) {
		mainHandler = handler;
	}

	public static NewsHandler getNewsHandler() {
		return newsHandler;
	}

	public static TabNewsHandler getTabNewsHandler() {
		return tabNewsHandler;
	}

	/**
	 * The main activity's handler, registered when the app starts: a news row sends it what 4 after
	 * starting the article, which stops the main activity as it does after starting the guide. It
	 * is not the article's own handler, which is only set once the article's onCreate has run and
	 * is left behind by a closed article.
	 */
	public static Handler getHandler() {
		return mainHandler;
	}

	/**
	 * Keeps the handler of the article being shown.
	 */
	public static void setHandler(NewsDetailHandler handler) {
		detailHandler = handler;
	}

	public static void setCommHandler(CommHandler handler) {
		commHandler = handler;
	}

	public static CommHandler getCommHandler() {
		return commHandler;
	}

	public static void setHotHandler(HotMessageHandler handler) {
		hotHandler = handler;
	}

	public static HotMessageHandler getHotHandler() {
		return hotHandler;
	}

	public static void setSpecialHandler(SpecialHandler handler) {
		specialHandler = handler;
	}

	public static SpecialHandler getSpecialHandler() {
		return specialHandler;
	}

	public static void setSubscriptionHandler(SubscriptionHandler handler) {
		subscriptionHandler = handler;
	}

	public static SubscriptionHandler getSubscriptionHandler() {
		return subscriptionHandler;
	}

	/**
	 * The banner's handler: flash.xml downloaded with it arrives as what 2, which shows the new
	 * slides.
	 */
	public static Handler getTopNewsHandler() {
		return topNewsHandler;
	}
}
