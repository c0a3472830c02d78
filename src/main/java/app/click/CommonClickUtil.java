/*
 * Static helpers for ad clicks: a main-thread handler turns report messages into ClickReporter
 * calls, and replaceMacros fills placeholders in a click URL from the app's macro rules. The
 * remaining methods open a web page, the browser or an installed app. The helpers share no state
 * beyond reportHandler and the singletons they read. replaceMacros delegates each substitution to
 * replaceAllIn, and launchApp checks isPackageInstalled before resolving the launch activity.
 */
package app.click;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import app.SdkConfig;
import app.ads.sdk.core.base.report.ClickReporter;
import app.ads.sdk.core.context.SdkContext;
import app.ads.sdk.core.utils.DeviceUtils;
import ads.sdk.core.foundation.log.Logger;
import app.ads.sdk.setting.ConfigManager;
import app.setting.ParamAppender;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 通用点击逻辑，处理url的替换
 */
@SuppressWarnings({ "unused", "deprecation" })
public final class CommonClickUtil {
	
	/**
	 * 处理点击上报回调
	 */
	public static Handler reportHandler;

	static {
		// Bound to the main looper, so reports run on the UI thread whichever thread sends the
		// message; senders put the report type in arg1, the code in arg2, and rid and cid in the
		// data bundle.
		reportHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					// Only messages with what 1000 are handled and others are ignored; any
					// failure, including a missing SDK context, is swallowed and printed only when
					// SdkConfig.debug is set.
					if (msg.what == 1000) {
						int what = msg.arg1;
						int code = msg.arg2;
						
						Bundle b = msg.getData();
						// Empty defaults apply only when there is no bundle; a bundle without a
						// key yields null rather than the empty string.
						String creativeId = "";
						String rid = "";
						if (b != null) {
							rid = b.getString("rid");
							creativeId = b.getString("cid");
						}
						ClickReporter reporter = new ClickReporter(SdkContext.getInstance().context);
						reporter.report(what, code, rid, creativeId);
					}
				} catch (Throwable e) {
					if (SdkConfig.debug) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	// Uses the rule of the first key, in map iteration order, found inside the URL host. An empty
	// url, no setting, a null rule map or host, or no match returns url unchanged. Width and
	// height are written as floats, so a 1080-pixel-wide screen gives "1080.0". On an exception
	// the url as replaced so far is returned.
	public static String replaceMacros(String url, String rid, String cid) {
		try{
			if (TextUtils.isEmpty(url))
				return url;
			String domain = null;
			Uri uri = Uri.parse(url);
			domain = uri.getHost();
			ConfigManager configManager = ConfigManager.getInstance();
			ParamAppender unitSetting = configManager.getSetting(SdkContext.getInstance().getAppId());
			if (unitSetting != null) {
				Map<String, ParamAppender.MacroRule> clickMacroRule = unitSetting.macroRules;
				if(clickMacroRule == null)return url;
				if (!TextUtils.isEmpty(domain)) {
					// Matching is by substring, so a key matches any host that contains it
					// anywhere, not just an equal host.
					for (Entry<String, ParamAppender.MacroRule> rule : clickMacroRule.entrySet()) {					
						String ruleDomain = rule.getKey();			
						if (!TextUtils.isEmpty(ruleDomain)
								&& domain.contains(ruleDomain)) {							
							ParamAppender.MacroRule macroRule = clickMacroRule.get(ruleDomain);
							if (macroRule != null) {
								url = replaceAllIn(url, macroRule.widthKeys, String.valueOf((float) DeviceUtils.getScreenWidth(SdkContext.getInstance().context)));
								url = replaceAllIn(url, macroRule.heightKeys, String.valueOf((float) DeviceUtils.getScreenHeight(SdkContext.getInstance().context)));
								url = replaceAllIn(url, macroRule.ridKeys, rid);
								url = replaceAllIn(url, macroRule.cidKeys, cid);
							}
							// 只处理第一个匹配的域名
							break;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}

	// Each non-empty key is applied in list order as a regular expression with value as the
	// replacement string, so regex metacharacters in keys and '$' or '\' in value keep their regex
	// meaning; a null list returns url unchanged.
	public static String replaceAllIn(String url, List<String> keys, String value) {
		if (keys != null) {
			for (String k : keys) {
				if (!TextUtils.isEmpty(k)) {
					url = url.replaceAll(k, value);
				}
			}
		}
		return url;
	}

	// Starts an activity class looked up by name, passing the URL in the "url" extra; if the class
	// is absent the exception is only logged and nothing opens, and a null context or url does
	// nothing.
	public static void openWebActivity(Context context, String url) {
		if (context != null && url != null) {
			try {
				Class.forName("com.mintegral.msdk.activity.MTGCommonActivity");
				Class<?> clazz = Class
						.forName("com.mintegral.msdk.activity.MTGCommonActivity");
				Intent intent = new Intent(context, clazz);
				intent.putExtra("url", url);
				// Activities are ContextThemeWrapper subclasses; other contexts, such as the
				// application context, need FLAG_ACTIVITY_NEW_TASK to start an activity.
				if (!(context instanceof android.view.ContextThemeWrapper)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			} catch (ClassNotFoundException cnf) {
				Logger.d("CommonClickUtil", cnf.getMessage());
			} catch (Throwable e) {
				Logger.d("CommonClickUtil", e.getMessage());
			}
		}
	}

	private static final String TAG = "CommonClickUtil";

	// True only when the package manager finds packageName and reports the same name;
	// GET_UNINSTALLED_PACKAGES also admits packages removed with data kept, and empty names or any
	// lookup exception give false.
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean result = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				if (packageInfo != null) {
					if (packageName.equals(packageInfo.packageName)) {
						result = true;
					}
				}
			} catch (Exception e) {
				result = false;
			}
		}

		return result;
	}

	// Returns true once startActivity returns without throwing; an empty url gives false, and
	// errors such as no app handling the URI are logged and give false.
	public static boolean openUrlInBrowser(Context context, String url) {
		boolean launched = false;
		try {
			if (!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				intent.setData(uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				launched = true;
			}
		} catch (Throwable e) {
			Logger.e(TAG, e.getMessage(), e);
		}

		return launched;
	}

	/**
	 * 启动已安装应用的入口界面
	 */
	public static void launchApp(Context context, String packageName) {
		try {
			if (!TextUtils.isEmpty(packageName)) {
				if (isPackageInstalled(context, packageName)) {
					Intent intent = context.getPackageManager()
							.getLaunchIntentForPackage(packageName);
					if (intent != null) {
						List<ResolveInfo> resolves = context
								.getPackageManager()
								.queryIntentActivities(intent, 0);
						// Only the first resolved activity is started, through an explicit
						// component intent in a new task so a non-activity context works; a
						// missing package, null launch intent or empty result does nothing.
						if (resolves.size() > 0) {
							ResolveInfo ri = resolves.iterator().next();
							if (ri != null) {
								ComponentName comp = new ComponentName(
										ri.activityInfo.packageName,
										ri.activityInfo.name);
								Intent launchIntent = new Intent();
								launchIntent.setComponent(comp);
								launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(launchIntent);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
