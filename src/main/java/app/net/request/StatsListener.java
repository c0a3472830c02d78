/*
 * A Listener whose callbacks only time the request and store responses. onStart stamps the start
 * time, and onResponse saves JSON-shaped results with their status under a key built from the app
 * key and this listener's tag fields. The two final methods build and then persist a load
 * statistics row, so recordElapsed must run before saveLoadStat, which writes nothing until a
 * holder exists.
 */
package app.net.request;

import android.content.ContentValues;
import android.text.TextUtils;

import app.ads.sdk.core.context.SdkContext;
import app.db.DaoFactory;
import app.db.LoadStatDao;
import ads.sdk.core.foundation.log.Logger;
import app.model.LoadStat;
import app.net.request.error.ErrorInfo;
import app.net.request.util.RequestStats;
import app.net.stats.LoadStatHolder;

import org.json.JSONObject;

public class StatsListener<T> implements Listener<T> {

  public long startTimeMs;
  public String unitId = "";
  public String requestTag = "";
  public int sourceType = 0;
  public LoadStatHolder loadStat = null;

  @Override
  public void onStart() {
    // Stays 0 until this runs, so recordElapsed called earlier gives now minus 0.
    startTimeMs = System.currentTimeMillis();
  }

  @Override
  public void onProgress(long totalSize, long currentSize) {
  }

  @Override
  public void onResponse(NetworkResponse<T> networkResponse) {
    try {
      // For example, tag "cfg", unitId "u1" and sourceType 0 give "<appKey>_cfg_u1_0".
      String responseKey = SdkContext.getInstance().getAppKey() + "_" + requestTag + "_" + unitId + "_" + sourceType;
      if (networkResponse.result instanceof JSONObject) {
        // optInt gives 0 when status is missing or not numeric.
        int status = ((JSONObject) networkResponse.result).optInt("status");
        String body = ((JSONObject) networkResponse.result).toString();
        RequestStats.Holder.INSTANCE.saveResponse(responseKey, status, body, System.currentTimeMillis());
      }
      if (networkResponse.result instanceof String) {
        // A String result must itself be JSON; otherwise JSONException is thrown and only logged.
        // Results of other types, such as JSONArray or null, save nothing.
        JSONObject object = new JSONObject((String) networkResponse.result);
        int status = object.optInt("status");
        String body = (String) networkResponse.result;
        RequestStats.Holder.INSTANCE.saveResponse(responseKey, status, body, System.currentTimeMillis());
      }
    } catch (Exception e) {
      Logger.e("Listener", e.getMessage());
    }
  }

  @Override
  public void onError(ErrorInfo error) {
  }

  @Override
  public void onFinish() {
  }

  @Override
  public void onCancel() {
  }

  /**
   * 记录加载结果并写入load_stat表
   */
  public final void saveLoadStat(int adNum) {
    // Does nothing until recordElapsed has created loadStat. adNum is the number of ads loaded.
    if (loadStat != null) {
      if (loadStat.stat != null) {
        loadStat.stat.adNum = adNum;
      }
      if (loadStat.stat != null) {
        LoadStatDao dao = DaoFactory.getLoadStatDao(loadStat.context);
        LoadStat stat = loadStat.stat;
        // Inserts one load_stat row while holding the DAO's monitor, and skips the write when
        // there is no database.
        synchronized (dao) {
          if (dao.getDatabase() != null) {
            ContentValues values = new ContentValues();
            values.put("time", stat.time);
            values.put("ad_source_id", stat.adSourceId);
            values.put("adNum", stat.adNum);
            values.put("unitId", stat.unitId);
            values.put("fb", stat.fb);
            values.put("hb", stat.hb);
            values.put("timeout", stat.timeout);
            values.put("network_type", stat.networkType);
            dao.getDatabase().insert("load_stat", null, values);
          }
        }
      }
    }
  }

  /**
   * 以onStart为起点记录耗时
   */
  public final void recordElapsed(long now) {
    // Each call replaces any earlier holder, so only the last recordElapsed reaches saveLoadStat.
    loadStat = new LoadStatHolder(new LoadStat());
    if (loadStat.stat != null) {
      loadStat.stat.unitId = unitId;
    }
    if (loadStat.stat != null) {
      loadStat.stat.adSourceId = 1;
    }
    // Elapsed time is stored as decimal text: a start of 1000 and a now of 1350 give "350".
    String value = "" + (now - startTimeMs);
    if (!TextUtils.isEmpty(value)) {
      loadStat.stat.time = value;
    }
  }
}
