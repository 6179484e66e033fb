/*
 * Re-fetches the cached chapters listed in updateList from the read endpoint and rewrites the
 * cache entry for each one the server marks as cacheable. Callers fill the shared list returned by
 * getUpdateList on the single instance, then call updateCache with a listener. Each request's
 * onFinish moves index on and either calls updateCache again with the same listener or, after the
 * last entry, empties the list, resets index to 0 and clears isCache. The listener is told about
 * each chapter that was actually rewritten.
 */
package com.prirenix.app000005.noveldownload;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.noveldownload.model.CacheBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.callback.JsonCallback;

public final class UpdateCacheManager {

  public static final Companion Companion = new Companion();
  private static UpdateCacheManager manager;

  private UpdateCacheManager() {
    // The list is created once and emptied at the end of each run instead of being replaced, so a
    // reference obtained from getUpdateList stays valid.
    this.updateList = new ArrayList();
  }

  @NotNull
  private final ArrayList<CacheBean> updateList;
  /**
   * Position in updateList of the entry whose request is in flight.
   */
  private int index;
  /**
   * Set at the start of each updateCache call and cleared when the run ends; updateCache itself
   * never checks it.
   */
  private boolean isCache;

  public final int getIndex() {
    return this.index;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final void setCache(boolean isCache) {
    this.isCache = isCache;
  }

  public final boolean isCache() {
    return this.isCache;
  }

  // Refreshes one cached chapter per request; each finished request moves on to the next entry.
  public final void updateCache(@NotNull UpdateCacheListener listener) {
    // Requires index to point at an existing entry of updateList.
    this.isCache = true;
    Object params = new HashMap();
    ((Map) params).put("novel_id", this.updateList.get(this.index).novelId);
    ((Map) params).put("order_num", String.valueOf(this.updateList.get(this.index).orderNum));
    (new ApiRequest("/book/read")).get((Map) params, new JsonCallback<ChapterPurchaseInfo>() {
      @Override
      public void onSuccess(@Nullable ChapterPurchaseInfo data) {
        // Only responses with canCache equal to 1 are saved and reported; any other response is
        // skipped without notice but still moves the run on.
        if (data != null && data.canCache == 1) {
          NovelCache.saveChapter(UpdateCacheManager.this.updateList.get(UpdateCacheManager.this.getIndex()).novelId, String.valueOf(UpdateCacheManager.this.updateList.get(UpdateCacheManager.this.getIndex()).orderNum), JSON.toJSONString(data));
          String novelId = UpdateCacheManager.this.updateList.get(UpdateCacheManager.this.getIndex()).novelId;
          int orderNum = UpdateCacheManager.this.updateList.get(UpdateCacheManager.this.getIndex()).orderNum;
          listener.updateSuccess(novelId, orderNum);
        }

      }

      @Override
      public void onFinish() {
        super.onFinish();
        UpdateCacheManager cacheManager = UpdateCacheManager.this;
        cacheManager.setIndex(cacheManager.getIndex() + 1);
        // For example, with two entries the second finish makes index 2, which equals the size, so
        // the list is emptied and index goes back to 0 for the next run.
        if (UpdateCacheManager.this.getIndex() == UpdateCacheManager.this.updateList.size()) {
          UpdateCacheManager.this.setCache(false);
          UpdateCacheManager.this.getUpdateList().clear();
          UpdateCacheManager.this.setIndex(0);
        } else {
          UpdateCacheManager.this.updateCache(listener);
        }

      }
    });
  }

  @NotNull
  public final ArrayList<CacheBean> getUpdateList() {
    // Returns the live list, which callers fill before calling updateCache.
    return this.updateList;
  }

  public interface UpdateCacheListener {
    void updateSuccess(@NotNull String novelId, int orderNum);
  }

  public static final class Companion {

    private Companion() {
    }

    @NotNull
    public final UpdateCacheManager getInstance() {
      if (UpdateCacheManager.manager == null) {
        UpdateCacheManager.manager = new UpdateCacheManager();
      }

      UpdateCacheManager instance = UpdateCacheManager.manager;

      return instance;
    }
  }
}
