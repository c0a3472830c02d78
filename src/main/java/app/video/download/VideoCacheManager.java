/*
 * Tracks, per unit id, the campaign list and callback given to preload, then lets callers start
 * video downloads and check whether a campaign's video file exists. preload only records them;
 * nothing downloads until startDownload, which fetches each campaign's video through
 * ResourceManager and forwards the results to the stored callback. Readiness is a file check on
 * the same path ResourceManager writes to.
 */
package app.video.download;

import android.content.Context;
import android.text.TextUtils;

import app.base.entity.Campaign;
import app.video.listener.VideoReadyCallback;
import download.core.ResourceType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the videos of a unit's campaigns and tells whether one is complete.
 */
public final class VideoCacheManager {

    private static final VideoCacheManager instance = new VideoCacheManager();

    private final Map<String, List<Campaign>> campaigns = new ConcurrentHashMap<>();
    private final Map<String, VideoReadyCallback> callbacks = new ConcurrentHashMap<>();

    public static VideoCacheManager getInstance() {
        return instance;
    }

    /** Remembers the unit's campaigns and who hears about their videos. */
    public void preload(Context context, String unitId, List<Campaign> list, int adType, VideoReadyCallback callback) {
        // A later preload for the same unit replaces both the list and the callback.
        campaigns.put(unitId, list);
        callbacks.put(unitId, callback);
    }

    /** True when the video of the unit's campaign with this tracking id is downloaded. */
    public boolean isReady(int adType, String unitId, String trackingId) {
        List<Campaign> list = campaigns.get(unitId);
        for (int i = 0; list != null && i < list.size(); i++) {
            Campaign campaign = list.get(i);
            // Only the first campaign whose tracking id matches and has a video URL is checked; a
            // match without a video is passed over.
            if (TextUtils.equals(campaign.trackingId, trackingId) && !TextUtils.isEmpty(campaign.videoUrl)) {
                return ResourceManager.file(campaign.videoUrl).isFile();
            }
        }
        return false;
    }

    public void startDownload(String unitId) {
        final VideoReadyCallback callback = callbacks.get(unitId);
        List<Campaign> list = campaigns.get(unitId);
        for (int i = 0; list != null && i < list.size(); i++) {
            // Empty video URLs are skipped inside fetch, and a file already on disk reports
            // success at once, on this thread.
            ResourceManager.fetch(list.get(i).videoUrl, ResourceType.DOWNLOAD_RESOURCE_TYPE_VIDEO,
                    new ResourceManager.ResourceLoadCallback() {
                        @Override
                        public void onSuccess(String key) {
                            callback.onSuccess(key);
                        }

                        @Override
                        public void onFailed(String key, String error) {
                            callback.onFailed(key, error);
                        }
                    });
        }
    }
}
