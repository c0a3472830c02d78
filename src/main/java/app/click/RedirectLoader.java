/*
 * Resolves a click URL by following HTTP redirects by hand on a background task and reports the
 * outcome to a callback on the main thread. load stores the callback, builds a LoadTask and hands
 * it to the TaskRunner executor. The task's runLoad issues GET requests with automatic redirects
 * off, for up to ten hops, and writes the outcome into the shared result field. When the chain
 * ends in a 200 response with a body, the task passes that body to a RedirectHandler and blocks on
 * a semaphore until the handler's listener fills in the package or store data. When the task
 * reports FINISH, onStateChanged posts a success or failure call unless active is false.
 */
package app.click;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.ads.sdk.core.utils.DeviceUtils;
import app.base.entity.Campaign;
import app.ads.sdk.base.support.task.Task;
import app.ads.sdk.base.support.task.TaskRunner;
import app.tools.CommonUtils;
import app.setting.ParamAppender;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.Semaphore;

/**
 * Click 链接加载器
 * 负责逐步跳转并解析出最终目标链接
 */
public final class RedirectLoader extends ClickStub implements Task.StateListener {

    public ClickCallback callback;
    /**
     * Written on the worker thread and read on the main thread. runLoad replaces it with the
     * loop's loadResult, so the posted runnable sees whichever object is current when it runs.
     */
    public ClickResult.LoadResult result;
    public boolean needParams;
    /**
     * Header of the most recent hop, or null when the last target was not an http or https URL.
     */
    public ResponseReader.HttpResponseHeader lastResponse;

    /**
     * Checked before each hop, after the loop and in onStateChanged; once false, no further hops
     * are made and no callback is posted.
     */
    public boolean active = true;
    /**
     * Bound to the main looper, so the callback methods always run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public TaskRunner taskRunner;

    public RedirectLoader(Context context) {
        this.context = context;
        taskRunner = new TaskRunner(context);
    }

    // Task 状态监听
    @Override
    public final void onStateChanged(Task.LoadState state) {
        // Only the FINISH state delivers a result; every other state is ignored.
        if (state != Task.LoadState.FINISH) {
            return;
        }

        if (!active) {
            return;
        }

        // 状态完成时调用主入口回调
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // The result fields are read when the runnable executes, not when it is posted.
                if (callback != null) {
                    if (result.success) {
                        callback.onClickSuccessWithUrl(result, result.url);
                    } else {
                        callback.onClickFailed(result);
                    }
                }
            }
        });
    }

    /**
     * 跳转点击链接加载逻辑
     */
    public final void load(String url, ClickCallback callback, boolean addParams,
                           String ua, String referrer, Campaign config, boolean useUA, boolean useOpenUA) {
        this.callback = callback;
        this.needParams = addParams;

        // The user-agent and referrer settings travel with the task, while callback and needParams
        // stay on the loader and are read through the outer instance.
        LoadTask task = new LoadTask(context, url, ua, referrer, config, useUA, useOpenUA);
        // The loader is registered as the task's state listener before execution starts, so the
        // FINISH state reaches onStateChanged.
        taskRunner.attach(task, this);

        // 执行跳转加载任务
        taskRunner.executor.execute(task);
    }

    /**
     * 内部 LoadTask 负责实际网络请求
     */
    public final class LoadTask extends Task {

        /**
         * Starts with zero permits, so runLoad's acquireUninterruptibly waits for exactly one release from the
         * listener.
         */
        public final Semaphore sem = new Semaphore(0);

        /**
         * Both paths set success and release the single permit, which unblocks runLoad while it
         * waits for RedirectHandler.
         */
        public RedirectHandler.RedirectListener listener = new RedirectHandler.RedirectListener() {

            @Override
            public final void onSuccess() {
                // The lock is the outer loader, so the success write and the release are made
                // under one monitor.
                synchronized (RedirectLoader.this) {
                    result.success = true;
                    sem.release();
                }
            }

            @Override
            public final void onRedirect(int statusCode, String url, String pkg, String storeUrl) {
                // Only nonempty values overwrite, so data already in result is kept when the
                // handler reports nothing.
                if (!TextUtils.isEmpty(pkg))
                    result.packageName = pkg;
                if (!TextUtils.isEmpty(storeUrl))
                    result.storeUrl = storeUrl;

                // Sets url and urlType on the current result before success is marked.
                storeUrl(url);
                onSuccess();
            }
        };

        public final Context context;
        public String url;
        public String ua;
        public String referrer;
        public Campaign config;
        public boolean useUA;
        public boolean useOpenUA;

        public LoadTask(Context context, String url, String ua, String referrer, Campaign config, boolean useUA, boolean useOpenUA) {
            this.context = context;
            this.url = url;
            this.ua = ua;
            this.referrer = referrer;
            this.config = config;
            this.useUA = useUA;
            this.useOpenUA = useOpenUA;
        }


        @Override
        public final void runLoad() {
            // Called on the worker thread before any request is made, with no result yet.
            if (callback != null) {
                callback.onClickSuccess(null);
            }

            // Replaced again by the loop's loadResult, so readers see the initial result only while the loop runs.
            result = new ClickResult.LoadResult();
            result.url = this.url;

            // targetUrl follows the current hop. protocol and host remember the scheme and
            // authority of the last absolute URL, so root-relative Location values can be
            // resolved.
            String targetUrl = url;
            String protocol = "";
            String host = "";

            if (needParams) {
                String extra = ParamAppender.append(this.context, targetUrl);
                if (!TextUtils.isEmpty(extra)) {
                    targetUrl = targetUrl + extra;
                }
            }

            ClickResult.LoadResult loadResult = new ClickResult.LoadResult();
            ResponseReader reader = new ResponseReader();

            // 解析网络协议
            try {
                // A malformed URL makes URI.create throw; the exception is caught and protocol and
                // host stay empty, so a later root-relative redirect ends the chain instead of
                // being resolved.
                if (!isNotNetworkUrl(targetUrl)) {
                    URI uri = URI.create(targetUrl);
                    protocol = uri.getScheme();
                    host = uri.getAuthority();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 最多跟随 10 次重定向
            for (int i = 0; i < 10; i++) {
                if (!active) {
                    loadResult.success = false;
                    break;
                }

                ResponseReader.HttpResponseHeader respHeader;

                // A non-network target gives a null header, which ends the loop as a failure.
                if (URLUtil.isNetworkUrl(targetUrl)) {
                    // Spaces are the only characters escaped before the URL is parsed.
                    String encodedUrl = targetUrl.replace(" ", "%20");
                    // A fresh header is made for each hop, while the reader itself lives across
                    // hops and keeps requestUrl for the referer.
                    reader.header = new ResponseReader.HttpResponseHeader();
                    HttpURLConnection conn = null;

                    try {
                        URL urlObj = new URL(encodedUrl);
                        conn = (HttpURLConnection) urlObj.openConnection();
                        conn.setRequestMethod("GET");

                        // 根据配置设置 User-Agent
                        if (!useUA && !useOpenUA || config == null) {
                            conn.setRequestProperty("User-Agent", DeviceUtils.userAgent());
                        }
                        if (useUA && config != null && config.userAgentClickMode == 1) {
                            conn.setRequestProperty("User-Agent", DeviceUtils.userAgent());
                        }
                        if (useOpenUA && config != null && config.userAgentOpenMode == 1) {
                            conn.setRequestProperty("User-Agent", DeviceUtils.userAgent());
                        }

                        conn.setRequestProperty("Accept-Encoding", "gzip");

                        // Referer 处理
                        if (reader.unitSetting.referrerEnabled && !TextUtils.isEmpty(reader.requestUrl)) {
                            conn.setRequestProperty("referer", reader.requestUrl);
                        }

                        conn.setConnectTimeout(60000);
                        conn.setReadTimeout(60000);
                        // Redirects are not followed automatically, so each Location can be
                        // inspected, resolved, checked for deep links and given parameters.
                        conn.setInstanceFollowRedirects(false);
                        conn.connect();

                        // 解析响应头
                        reader.header.location = conn.getHeaderField("Location");
                        reader.header.referer = conn.getHeaderField("Referer");
                        reader.header.statusCode = conn.getResponseCode();
                        reader.header.contentType = conn.getContentType();
                        reader.header.contentLength = conn.getContentLength();
                        reader.header.contentEncoding = conn.getContentEncoding();

                        boolean gzip = "gzip".equalsIgnoreCase(reader.header.contentEncoding);

                        // 读取响应内容（如果允许）
                        if (reader.header.statusCode == 200 && reader.enabled
                                && reader.header.contentLength > 0
                                && reader.header.contentLength < 3145728
                                && !TextUtils.isEmpty(encodedUrl)) {
                            try {
                                String bodyStr = reader.readBody(conn.getInputStream(), gzip);
                                if (!TextUtils.isEmpty(bodyStr)) {
                                    byte[] bytes = bodyStr.getBytes();
                                    // Checks the string's encoded size in the platform charset
                                    // against the same 3 MiB bound.
                                    if (bytes.length > 0 && bytes.length < 3145728) {
                                        reader.header.body = bodyStr.trim();
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        // Set only when the request completes, so a failed hop does not become the
                        // next referer.
                        reader.requestUrl = encodedUrl;
                    } catch (Throwable e) {
                        // Any throwable, including a malformed URL, is kept as errorMessage. The
                        // loop then stops at its error check with action 1.
                        reader.header.errorMessage = e.getMessage();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    respHeader = reader.header;
                } else {
                    respHeader = null;
                }

                lastResponse = respHeader;
                if (lastResponse == null) {
                    loadResult.url = targetUrl;
                    loadResult.success = false;
                    break;
                }

                // 错误处理
                if (!TextUtils.isEmpty(lastResponse.errorMessage)) {
                    loadResult.url = targetUrl;
                    loadResult.errorMessage = lastResponse.errorMessage;
                    loadResult.action = 1;
                    loadResult.headerSummary = lastResponse.toShortString();
                    loadResult.success = false;
                    break;
                }

                // Any hop that returns without an error counts as a success until a later branch
                // decides otherwise.
                loadResult.success = true;

                int code = lastResponse.statusCode;
                // Only 301, 302 and 307 are followed. Any other status except 200, such as 303 or
                // 308, ends the loop with handled false.
                if (code == 301 || code == 302 || code == 307) {
                    // A redirect without a Location ends the chain as handled at the current URL.
                    if (TextUtils.isEmpty(lastResponse.location)) {
                        loadResult.handled = true;
                        loadResult.url = targetUrl;
                        break;
                    }

                    targetUrl = lastResponse.location;

                    if (isNotNetworkUrl(targetUrl)) {
                        // A root-relative Location such as /p under scheme https and host h
                        // becomes https, "://", h, then /p. Any other non-network value, such as a
                        // custom scheme, stops the loop with that value as the URL.
                        if (targetUrl.startsWith("/") && !TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(host)) {
                            targetUrl = protocol + "://" + host + targetUrl;
                        } else {
                            loadResult.handled = true;
                            loadResult.url = targetUrl;
                            break;
                        }
                    } else {
                        // For an absolute target, the remembered scheme and host are updated so
                        // that later relative redirects resolve against this hop.
                        if (!isNotNetworkUrl(targetUrl)) {
                            try {
                                URI uri = URI.create(targetUrl);
                                protocol = uri.getScheme();
                                host = uri.getAuthority();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A deep link is not requested; the chain ends with it as the final URL.
                    if (CommonUtils.isDeepLink(targetUrl)) {
                        loadResult.handled = true;
                        loadResult.url = targetUrl;
                        break;
                    }

                    // Parameters are appended to every followed target as well as to the first
                    // one.
                    if (needParams) {
                        String extra = ParamAppender.append(this.context, targetUrl);
                        if (!TextUtils.isEmpty(extra)) {
                            targetUrl = targetUrl + extra;
                        }
                    }
                } else if (lastResponse.statusCode == 200) {
                    // The 200 body is kept in storeUrl for the hand-off below, not as a final
                    // store link.
                    loadResult.handled = true;
                    loadResult.url = targetUrl;
                    loadResult.storeUrl = lastResponse.body;
                    break;
                } else {
                    loadResult.handled = false;
                    loadResult.url = targetUrl;
                    break;
                }
            }

            // 更新 LoadResult
            result = loadResult;
            // A nonempty packageName forces success. The error branch fills errorMessage
            // instead, so errored results stop below.
            if (!TextUtils.isEmpty(result.packageName)) {
                result.success = true;
            }

            // Failed or stopped loads return here with the loop's result unchanged.
            if (!active || !result.success) {
                return;
            }

            // 最终跳转处理
            if (lastResponse != null) {
                result.statusCode = lastResponse.statusCode;
            }
            if (!CommonUtils.isDeepLink(result.url)) {
                // The chain ended in a 200 with a usable body that lacks the marker, so the page
                // is handed to RedirectHandler.
                if (200 == lastResponse.statusCode
                        && !TextUtils.isEmpty(result.storeUrl)
                        && !result.storeUrl.contains("EXCEPTION_CAMPAIGN_NOT_ACTIVE")) {
                    // Action 2 marks the body hand-off path; the fallback path below uses action
                    // 1.
                    result.action = 2;
                    if (!TextUtils.isEmpty(result.storeUrl)) {
                        RedirectHandler handler = new RedirectHandler();
                        String pageUrl = result.url;
                        String body = result.storeUrl;
                        if (listener == null) {
                            throw new NullPointerException("OverrideUrlLoadingListener can not be null");
                        }
                        handler.body = body;
                        handler.url = pageUrl;
                        handler.listener = listener;
                        // The handler receives the page body and URL and reports back through the
                        // listener, from which onRedirect or onSuccess release the permit.
                        handler.load(this.ua, this.referrer, this.context);
                    } else {
                        try {
                            RedirectHandler handler = new RedirectHandler();
                            String pageUrl = result.url;
                            if (listener == null) {
                                throw new NullPointerException("OverrideUrlLoadingListener can not be null");
                            }
                            handler.url = pageUrl;
                            handler.listener = listener;
                            handler.load(this.ua, this.referrer, this.context);
                        } catch (Exception e) {}
                    }
                    // There is no timeout: the task returns only after onSuccess or onRedirect
                    // releases the permit.
                    sem.acquireUninterruptibly();
                    return;
                }
            }

            if (lastResponse != null) {
                // Fallback for a successful chain that is not handed off: it copies the last hop's
                // details and replaces storeUrl with the raw body, which may be empty.
                result.action = 1;
                result.errorMessage = lastResponse.errorMessage;
                result.statusCode = lastResponse.statusCode;
                result.headerSummary = lastResponse.toShortString();
                result.storeUrl = lastResponse.body;
            }
            storeUrl(result.url);
        }

        /**
         * Classifies the final URL on the current result: a deep link gets urlType 1 and handled
         * true and returns true; anything else gets urlType 2, keeps handled unchanged and returns
         * false.
         */
        public final boolean storeUrl(String finalUrl) {
            if (CommonUtils.isDeepLink(finalUrl)) {
                ClickResult.LoadResult res = result;
                res.urlType = 1;
                res.url = finalUrl;
                res.handled = true;
                return true;
            } else {
                ClickResult.LoadResult res = result;
                res.urlType = 2;
                res.url = finalUrl;
                return false;
            }
        }

        /**
         * True for anything URLUtil does not treat as http or https, including relative paths and
         * custom schemes.
         */
        public final boolean isNotNetworkUrl(String url) {
            return !URLUtil.isNetworkUrl(url);
        }

        @Override
        public final void cancel() {
        }
    }
}
