/*
 * Bundles what one request execution needs: a DiskCache, a BasicNetwork built over that cache and
 * the delivery, and the delivery itself.
 */
package app.net.request;

import app.net.request.cache.Cache;
import app.net.request.cache.DiskCache;
import app.net.request.network.BasicNetwork;

/**
 * 请求执行依赖类
 */
public class Dependencies {

  /** 网络请求基础处理 */
  public Transport network;
  /** 回调处理 */
  public Delivery delivery;
  /** 本地缓存*/
  public Cache cache = new DiskCache();

  /**
   * 创建一个请求执行的依赖对象
   *
   * @param delivery 回调处理
   */
  public Dependencies(Delivery delivery) {
    // cache is already set here, because field initializers run before the constructor body.
    this.network = new BasicNetwork(cache, delivery);
    this.delivery = delivery;
  }
}
