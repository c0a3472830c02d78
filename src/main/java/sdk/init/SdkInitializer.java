/*
 * Sets up the SDK's subsystems and records privacy choices in shared singletons. init holds a
 * static lock while it runs the init helper, configures the core manager, prepares the database,
 * starts a shared database thread, builds download and cache configurations around that thread and
 * starts the download manager, then schedules message 1 on the scheduler. init reads the static
 * initParams and the context field, and nothing in this class assigns either. The consent and
 * authority setters first fill SdkContext's context if it is empty, and they store values only
 * while the state manager has a core. buildInitParams only returns a map and does not store it.
 */
package sdk.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.SdkConfig;
import download.core.DownloadConfig;
import download.core.DownloadManager;
import ads.sdk.core.foundation.download.cache.CacheConfig;
import ads.sdk.core.foundation.log.Logger;
import app.net.request.SdkInitHelper;
import ads.sdk.core.foundation.net.request.db.DatabaseManager;
import ads.sdk.core.foundation.net.schedule.MessageScheduler;
import app.ads.sdk.core.context.SdkContext;
import ads.sdk.core.foundation.runtime.SdkCoreManager;
import ads.sdk.core.foundation.runtime.state.SdkStateManager;
import ads.sdk.core.foundation.storage.prefs.SdkPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class SdkInitializer {
    /**
     * Only the write half of a new read/write lock is kept, so it works as a plain static mutex:
     * init calls on any instance run one at a time.
     */
    public static final Lock lock = new ReentrantReadWriteLock().writeLock();
    /**
     * Static and shared by every instance; init passes it to the core manager exactly as it
     * stands.
     */
    public static Map<String, String> initParams;
    /**
     * Created by the first init call and reused by later ones.
     */
    public static HandlerThread dbThread;
    public Context context;
    /**
     * Cleared at the start of each init call.
     */
    public boolean initialized = false;

    /**
     * Returns a new three-entry map holding the app id, the app key and a flag whose value is the
     * string "1". For example, buildInitParams("a", "k") maps the two id keys to "a" and "k".
     */
    public final Map<String, String> buildInitParams(String appId, String appKey) {
        HashMap<String, String> buildParams = new HashMap<>();
        buildParams.put("mintegral_appid", appId);
        buildParams.put("mintegral_appkey", appKey);
        buildParams.put("mintegral_appstartupcarsh", String.valueOf(1));
        return buildParams;
    }


    /**
     * Only the first non-null context is kept, because an existing SdkContext context is never
     * replaced. A consent of 1 is stored as 1, and any other value (0, 2, -1) is stored as 2.
     */
    public final void setConsent(Context context, int consent) {
        SdkContext sdkContext = SdkContext.getInstance();
        if (sdkContext.context == null && context != null) {
            sdkContext.context = context;
        }
        SdkStateManager stateManager = SdkStateManager.getInstance();
        if (stateManager.core != null) {
            stateManager.consent = consent == 1 ? 1 : 2;
        }
    }

    /**
     * throw null raises a NullPointerException if either singleton is missing. If no context is
     * held, the call does nothing.
     */
    public final void setDoNotTrack(boolean dnt) {
        SdkStateManager stateManager = SdkStateManager.getInstance();
        if (stateManager == null) {
            throw null;
        }
        SdkPreferences preferences = SdkPreferences.getInstance();
        if (preferences == null) {
            throw null;
        }
        try {
            Context context = SdkContext.getInstance().context;
            if (context != null) {
                if (preferences.sharedPreferences == null) {
                    // Opens the preferences on first use with mode 0 (MODE_PRIVATE) and caches
                    // them on the singleton for later calls.
                    preferences.sharedPreferences = context.getSharedPreferences("mintegral", 0);
                }
                SharedPreferences.Editor edit = preferences.sharedPreferences.edit();
                // Stored as 1 for true and 0 for false.
                edit.putInt("authority_dnt", dnt ? 1 : 0);
                edit.apply();
            }
        } catch (Exception e) {
            // Write failures are printed and not rethrown, so callers cannot tell that the value
            // was not saved.
            e.printStackTrace();
        }
    }

    /**
     * Keys are matched with equals, so a null key throws once a core exists; an unknown key stores
     * nothing. Each value is saved as its decimal string, so an authValue of 1 becomes "1".
     */
    public final void setAuthority(Context context, String key, int authValue) {
        Context currentContext = SdkContext.getInstance().context;
        if (currentContext == null && context != null) {
            SdkContext.getInstance().context = context;
        }
        SdkStateManager sdkState = SdkStateManager.getInstance();
        if (sdkState.core != null) {
            if (key.equals("authority_general_data")) {
                if (sdkState.core == null) {
                    throw null;
                }
                SdkPreferences.getInstance().putString("authority_general_data", String.valueOf(authValue));
            } else if (key.equals("authority_device_id")) {
                if (sdkState.core == null) {
                    throw null;
                }
                SdkPreferences.getInstance().putString("authority_device_id", String.valueOf(authValue));
            } else if (key.equals("authority_all_info")) {
                if (sdkState.core == null) {
                    throw null;
                }
                // The all-info key writes the same value under three keys (general data, device
                // id, serial id) but leaves authority_other unchanged; for example, authValue 0
                // stores "0" three times.
                SdkPreferences.getInstance().putString("authority_general_data", String.valueOf(authValue));
                SdkPreferences.getInstance().putString("authority_device_id", String.valueOf(authValue));
                SdkPreferences.getInstance().putString("authority_serial_id", String.valueOf(authValue));
            } else if (key.equals("authority_serial_id")) {
                if (sdkState.core == null) {
                    throw null;
                }
                SdkPreferences.getInstance().putString("authority_serial_id", String.valueOf(authValue));
            } else if (key.equals("authority_other")) {
                if (sdkState.core == null) {
                    throw null;
                }
                SdkPreferences.getInstance().putString("authority_other", String.valueOf(authValue));
            }
        }
    }

    public final void init() {
        // The lock is taken before the try, and every exception is caught inside it, so the unlock
        // at the end is reached.
        lock.lock();
        this.initialized = false;
        try {
            SdkInitHelper.init(this.context);

            SdkCoreManager.getInstance().configure(initParams, this.context);

            // The database is prepared before the download manager is started with a handler on
            // the database thread.
            DatabaseManager.Holder.instance.prepare();
            // One db thread serves every init call.
            HandlerThread handlerThread = dbThread != null ? dbThread : (dbThread = new HandlerThread("mtg_db_thread"));
            // The isAlive check stops a repeat init from calling start a second time on the shared
            // thread, which would throw IllegalThreadStateException.
            if (!handlerThread.isAlive()) handlerThread.start();
            // getLooper waits until the started thread has created its looper, so the handler
            // always binds to a live queue.
            Handler handler = new Handler(handlerThread.getLooper());
            DownloadConfig.DownloadConfigBuilder downloadBuilder = new DownloadConfig.DownloadConfigBuilder();
            downloadBuilder.handler = handler;
            downloadBuilder.store = new SdkInitCallback(this);
            downloadBuilder.logger = new SdkLogger(this);
            CacheConfig.CacheConfigBuilder cacheBuilder = new CacheConfig.CacheConfigBuilder();
            // At most 100 cache entries.
            cacheBuilder.maxCount = 100L;
            // three days in milliseconds
            cacheBuilder.expireTime = 259200000L;
            CacheConfig cacheConfig = new CacheConfig(cacheBuilder);
            DownloadConfig downloadConfig = new DownloadConfig(downloadBuilder);
            // Uses SdkContext's context rather than this.context.
            DownloadManager.Holder.instance.init(SdkContext.getInstance().context, downloadConfig, cacheConfig);
            MessageScheduler scheduler = MessageScheduler.getInstance();
            // Message 1 is posted after 5000 ms only if the scheduler is enabled, has a handler
            // and has no message 1 already waiting, so repeated init calls do not queue
            // duplicates.
            if (scheduler.enabled && scheduler.handler != null && !scheduler.handler.hasMessages(1)) {
                Message message = Message.obtain();
                message.what = 1;
                scheduler.handler.sendMessageDelayed(message, 5000L);
            }
        }
        catch (Exception e) {
            // Any failure is swallowed, and it is logged only in debug builds; init still returns
            // normally.
            if (SdkConfig.debug) {
                Logger.error("com.mintegral.msdk", "INIT FAIL", e);
                e.printStackTrace();
            }
        }
        lock.unlock();
    }
}
