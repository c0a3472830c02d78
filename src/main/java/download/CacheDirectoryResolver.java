/*
 * Chooses the cache directory for a download task, treating the task's tag as an external path and
 * its path as an internal one, and falls back to the internal path unless every external condition
 * holds. The result is written back onto the task, and resolve() returns null on every path that
 * completes.
 */
package download;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import download.core.DownloadResult;

public class CacheDirectoryResolver {

    public String externalCacheDir;

    public String internalCacheDir;

    /**
     * 0:内 1:外
     */
    public int cacheType;

    /**
     * 最终的缓存路径
     */
    public String cacheDir;

    public DownloadTask task;

    public CacheDirectoryResolver(DownloadTask task) {
        this.task = task;
    }

    public DownloadResult resolve() {
        externalCacheDir = task.tag;
        internalCacheDir = task.path;
        // This check sits outside the try, so an empty internal path throws before the finally
        // block and leaves the task's cache fields unchanged.
        if (TextUtils.isEmpty(internalCacheDir)) {
            throw new RuntimeException("must have cacheDirectoryPathInternal");
        }
        try {
            if (TextUtils.isEmpty(externalCacheDir)) {
                cacheType = 0;
                cacheDir = internalCacheDir;
                return null;
            }

            // Above API level 28 the internal path is used regardless of permissions or priority.
            if (Build.VERSION.SDK_INT > 28) {
                cacheType = 0;
                cacheDir = internalCacheDir;
                return null;
            }

            // A missing context, or either storage permission not granted to this process, selects
            // the internal path.
            if (AppContextHolder.getInstance().context == null
                    || AppContextHolder.getInstance().context.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(),
                    Process.myUid()) != PackageManager.PERMISSION_GRANTED
                    || AppContextHolder.getInstance().context.checkPermission("android.permission.READ_EXTERNAL_STORAGE", Process.myPid(),
                    Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                cacheType = 0;
                cacheDir = internalCacheDir;
                return null;
            }

            // Only a priority of exactly 100 selects the external directory; any other value
            // reaches the internal default below.
            if (task.request.priority == 100) {
                cacheType = 1;
                cacheDir = externalCacheDir;
                return null;
            }

            cacheType = 0;
            cacheDir = internalCacheDir;
        } catch (Exception e) {
            cacheType = 0;
            cacheDir = internalCacheDir;
            return null;
        } finally {
            //兜底处理
            task.cacheDir = cacheDir;
            // This finally block runs after every return above, so the task always receives the
            // final path and type.
            task.cacheType = cacheType;
        }
        return null;
    }
}
