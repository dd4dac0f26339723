/*
 * Static entry points that take plain strings and ints and mostly hand them straight to the
 * AdRegistry or AdController singletons, returning their results or 0/1 flags. A few methods do
 * more on their own: openAdActivity launches AdPageActivity, scheduleReport posts a delayed
 * check-and-report task, and handleJsonResponse cleans and parses a JSON reply before forwarding
 * it. Any method that needs a Context takes it from ActivityTracker's current context at call
 * time.
 */
package com.telsavo;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adpage.AdPageActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ad.base.core.AdController;
import ad.util.log.AdLogger;
import ad.base.core.AdRequest;
import ad.base.core.AdRegistry;
import ad.base.core.AdSourceParams;
import app.asset.crypt.AdFactory;
import app.asset.crypt.AdSettings;
import app.asset.crypt.EventReporter;
import app.asset.crypt.MainThreadHandler;
import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.settings.ActivityTracker;
import app.settings.core.AdRules.AdPolicy;
import app.settings.core.ConfigStore;

public final class AdBridge {
	/**
	 * Builds a two-entry map from the current context's settings, title first and description
	 * second, each under a key produced by StringDecoder. String.valueOf turns a null title or
	 * description into the text "null". If both keys come out equal, the description replaces the
	 * title.
	 */
	public static HashMap<String, String> getSettingsMap() {
		Context context = ActivityTracker.getInstance().currentContext();
		AdSettings settings = AdFactory.createSettings(context);
		HashMap<String, String> map = new HashMap<>();
		String value = String.valueOf(settings.getTitle());
		byte[] keyData = new byte[]{};
		String key = StringDecoder.decode(keyData, 232);
		map.put(key, value);
		value = String.valueOf(settings.getDescription());
		keyData = new byte[]{};
		key = StringDecoder.decode(keyData, 231);
		map.put(key, value);

		return map;
	}

	/**
	 * Compares thread identity with the main Looper's thread, so it is true only when called on
	 * the main thread.
	 */
	public static boolean isMainThread() {
		Thread mainThread = Looper.getMainLooper().getThread();
		Thread currentThread = Thread.currentThread();
		return mainThread == currentThread;
	}

	public static void cancelTask(String id) {
		AdRegistry.getInstance().cancelTask(id);
	}

	/**
	 * Returns 1 only when the JSON parses into AdSourceParams and the registry allows showing it.
	 * A parse failure returns 0 without asking the registry.
	 */
	public static int tryShowAd(String jsonValue) {
		AdSourceParams store = new AdSourceParams();
		boolean parsed = store.parseValues(jsonValue);
		if (parsed) {
			boolean canShow = AdRegistry.getInstance().canShow(store);
			if (canShow)
				return 1;
		}
		return 0;
	}

	public static void reserve(int slotId) {
	}

	public static void setConfig(String key, int value) {
        AdRegistry.getInstance().setConfig(key, value);
	}

	public static void setFlagValue(String key, boolean flag, int value) {
        AdRegistry.getInstance().setFlag(key, flag, value);
	}

	public static void removeKey(String key) {
        AdRegistry.getInstance().removeKey(key);
	}

	/**
	 * Returns -2 when no item is registered under the code. Otherwise it returns the item's status
	 * for that same code.
	 */
	public static int getStatusCode(int code) {
		AdRequest item = AdRegistry.getInstance().getItem(code);
		return item != null ? item.getStatus(code) : -2;
	}

	public static int getState() {
		return AdRegistry.getInstance().getState();
	}

	/**
	 * Passes both ints to the controller's listener notification and stores nothing here.
	 */
	public static void updateConfig(int callback, int config) {
        AdController.getInstance().notifyAdListeners(callback, config);
	}

	public static int getValue(int id) {
		return AdRegistry.getInstance().getValue(id);
	}

	public static void initAds() {
        AdController.getInstance().init();
	}

	public static void flush() {
        AdRegistry.getInstance().flush();
	}

	/**
	 * Logs the url with a prefix and then starts AdPageActivity with the url as an intent extra.
	 */
	public static void openAdActivity(String url) {
		byte[] prefixData = new byte[]{};
		String prefix = XorDecoder.decodeXor(prefixData, 253);
		String message = prefix + url;
		byte[] tagData = new byte[]{};
		String logTag = XorDecoder.decodeXor(tagData, 107);
        AdLogger.debug(logTag, message);
		Context context = ActivityTracker.getInstance().currentContext();
		Intent intent = new Intent(context, AdPageActivity.class);
		byte[] extraData = new byte[]{};
		String extraName = XorDecoder.decodeXor(extraData, 250);
		intent.putExtra(extraName, url);
		// NEW_TASK lets startActivity work when the tracked context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void logEvent(String id, String jsonData) {
	}

	public static void saveData(String key) {
        AdRegistry.getInstance().saveData(key);
	}

	public static void removeData(String jsonValue) {
        AdRegistry.getInstance().removeData(jsonValue);
	}

	/**
	 * A null ConfigStore.policy gives 0. Otherwise the position check on the key feeds
	 * isCanSimuShow, and 1 is returned only if that call allows it.
	 */
	public static int canShowSimu(String key, String id) {
		AdPolicy policy = ConfigStore.policy;
		if (policy != null) {
			boolean isX3Position = policy.isX3Postion(key);
			policy = ConfigStore.policy;
			boolean canShow = policy.isCanSimuShow(isX3Position, key, id);
			if (canShow) {
				return 1;
			}
		}
		return 0;
	}

	public static void scheduleReport(final String tag) {
		// Matching tags are reported after a short delay, the rest at once
		int delay = tag.contains(StringDecoder.decode(new byte[]{}, 66)) ? 100 : 0;
		// Runs on the main thread after the delay. It reports only the first queued item's ad
		// info, and only when the query returns a non-empty list. recordHasAd runs for every tag,
		// even when the list is null or empty.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				AdRegistry registry = AdRegistry.getInstance();
				List<AdRequest> items = registry.queryItems(tag);
				if (items != null) {
					int count = items.size();
					if (count > 0) {
                        ActivityTracker tracker = ActivityTracker.getInstance();
                        Context context = tracker.currentContext();
                        EventReporter.reportIsHasAdEvent(context, items.get(0).getAdInfo());
					}
				}
                AdRegistry.getInstance().recordHasAd(tag);
            }
		};
		MainThreadHandler.postDelayed(task, delay);
	}

	/**
	 * Same as setFlagValue with a value of 0.
	 */
	public static void setFlagDefault(String key, boolean defaultValue) {
		AdRegistry.getInstance().setFlag(key,defaultValue,0);
	}


	public static void addTag(String adId) {
		AdRegistry.getInstance().addTag(adId);
	}

	/**
	 * Both replaceAll calls treat their first argument as a regex and remove every match before
	 * the text is logged and parsed.
	 */
	public static void handleJsonResponse(int requestId, String jsonData) {
        String decoded = jsonData.replaceAll(XorDecoder.decodeXor(new byte[] {}, 154), "").replaceAll(XorDecoder.decodeXor(new byte[] {}, 115), "");
        String logMessage=XorDecoder.decodeXor(new byte[]{}, 152)+requestId+XorDecoder.decodeXor(new byte[]{}, 12)+decoded;
        AdLogger.info(XorDecoder.decodeXor(new byte[]{}, 226), logMessage);
		JSONObject object;
		AdRequest item = null;
		try {
			object = new JSONObject(decoded);
			boolean hasId = object.has(StringDecoder.decode(new byte[]{}, 197));
			if (hasId){
				AdRegistry registry = AdRegistry.getInstance();
				String id = object.getString(XorDecoder.decodeXor(new byte[] {}, 104));
				// A non-numeric id throws NumberFormatException. The JSONException handler does
				// not catch it, so it leaves this method.
				int intId = Integer.valueOf(id);
				item = registry.getItem(intId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Use the registered item's content when one matches, else the cleaned input
		String response = decoded;
		if (item!=null){
			response = item.getContent();
		}
		// The controller receives the original request id together with a null item when no
		// registered item matched.
		AdController.getInstance().handleAdResponse(requestId, response, item);
	}

	public static void clearAll() {
        AdRegistry.getInstance().clearAll();
	}
}
