/*
 * Fetches a list of chapters of one novel from the download endpoint, one request at a time,
 * saving each in NovelCache and posting a DownloadEvent on the EventBus. downLoadChapter sets up
 * the shared state (chapter list, position, failure count and novel id) and sends the first
 * request. Each request's onFinish moves the position on and then either sends the next request or
 * ends the run. At the end it clears the busy flag, shows a summary toast and marks the novel as
 * downloaded. Callers get one shared instance from Companion.getInstance, so they all see the same
 * run state.
 */
package com.prirenix.app000005.noveldownload;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.noveldownload.event.DownloadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

public final class NovelDownLoadManager {

  /**
   * Entry point for getting the lazily created shared instance.
   */
  public static final Companion Companion = new Companion();
  @Nullable
  private static NovelDownLoadManager manager;

  private NovelDownLoadManager() {
  }

  @NotNull
  private String novel_id = "";
  /**
   * Stays true while a run is in progress; downLoadChapter ignores any call made while it is set,
   * so a second list is dropped rather than queued.
   */
  private boolean isDownLoad;
  /**
   * Position in downList of the chapter whose request is in flight; the callbacks read it to learn
   * which order number they are answering.
   */
  private int index;
  /**
   * Number of requests in the current run that reached onFailure; the final toast uses it to split
   * the chapter count into successes and failures.
   */
  private int loadFail;
  @Nullable
  private ArrayList<Integer> downList;

  public final void setDownLoad(boolean isDownLoad) {
    this.isDownLoad = isDownLoad;
  }

  public final boolean isDownLoad() {
    return this.isDownLoad;
  }

  public final void setLoadFail(int loadFail) {
    this.loadFail = loadFail;
  }

  public final int getLoadFail() {
    return this.loadFail;
  }

  public final void setDownList(@Nullable ArrayList<Integer> downList) {
    this.downList = downList;
  }

  @Nullable
  public final ArrayList<Integer> getDownList() {
    return this.downList;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final int getIndex() {
    return this.index;
  }

  public final void setNovel_id(@NotNull String novel_id) {
    this.novel_id = novel_id;
  }

  @NotNull
  public final String getNovel_id() {
    return this.novel_id;
  }

  public final void downLoadChapter(@NotNull ArrayList<Integer> chapters, @NotNull String novel_id) {
    // Starts only with a nonempty list and no active run; for example, passing [3, 4, 5] while
    // idle resets index and loadFail to 0 and requests chapter 3 first.
    if (chapters.size() > 0 && !this.isDownLoad) {
      this.isDownLoad = true;
      this.downList = chapters;
      this.index = 0;
      this.loadFail = 0;
      this.novel_id = novel_id;
      this.startDownLoad();
    }
  }

  // Downloads one chapter per request; each finished request starts the next until the list is done.
  private final void startDownLoad() {
    Object params = new HashMap();
    ((Map) params).put("novel_id", this.novel_id);
    ArrayList list = this.downList;

    ((Map) params).put("order_num", String.valueOf(((Number) list.get(this.index)).intValue()));
    (new ApiRequest("/download/dodownload")).get((Map) params, new JsonCallback<ChapterPurchaseInfo>() {
      @Override
      public void onSuccess(@Nullable ChapterPurchaseInfo data) {
        // The chapter is stored under the novel id and the order number from the response, while
        // the posted event carries the order number read from downList at the current index.
        NovelCache.saveChapter(NovelDownLoadManager.this.getNovel_id(), String.valueOf(data.orderNum), JSON.toJSONString(data));
        DownloadEvent event = new DownloadEvent();
        ArrayList chapters = NovelDownLoadManager.this.getDownList();

        Object orderNum = chapters.get(NovelDownLoadManager.this.getIndex());
        event.chapterOrder = ((Number) orderNum).intValue();
        EventBus.getDefault().post(event);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        NovelDownLoadManager downLoadManager = NovelDownLoadManager.this;
        // Moves to the next entry; with three chapters, the third finish sets index to 3, which
        // equals the list size and ends the run.
        downLoadManager.setIndex(downLoadManager.getIndex() + 1);
        if (NovelDownLoadManager.this.getIndex() == NovelDownLoadManager.this.getDownList().size()) {
          NovelDownLoadManager.this.setDownLoad(false);
          StringBuilder builder;
          if (NovelDownLoadManager.this.getLoadFail() > 0) {
            builder = (new StringBuilder()).append("下载成功");
            ArrayList chapters = NovelDownLoadManager.this.getDownList();

            // For example, 5 chapters with 2 failures give a message counting 3 succeeded and 2
            // failed; with no failures only the plain success text is shown.
            String message = builder.append(chapters.size() - NovelDownLoadManager.this.getLoadFail()).append("章").append("下载失败").append(NovelDownLoadManager.this.getLoadFail()).append("章").toString();

            ToastUtils.show(message);
          } else {
            ToastUtils.show("下载成功");
          }

          // Runs whether or not some chapters failed.
          NovelCache.markNovelDownloaded(NovelDownLoadManager.this.getNovel_id());
        } else {
          // The next request is sent from inside this callback, so the chain continues one request
          // after another until the list is used up.
          NovelDownLoadManager.this.startDownLoad();
        }

      }

      @Override
      protected void onFailure(@Nullable HttpResponse response) {
        super.onFailure(response);
        NovelDownLoadManager downLoadManager = NovelDownLoadManager.this;
        // A failure is only counted here; nothing in this class requests that chapter again.
        downLoadManager.setLoadFail(downLoadManager.getLoadFail() + 1);
      }
    });
  }

  public static final class Companion {

    private Companion() {
    }

    @NotNull
    public final NovelDownLoadManager getInstance() {
      // The instance is created on the first call and reused afterwards.
      if (getManager() == null) {
        setManager(new NovelDownLoadManager());
      }

      NovelDownLoadManager instance = getManager();

      return instance;
    }

    @Nullable
    public final NovelDownLoadManager getManager() {
      return NovelDownLoadManager.manager;
    }

    public final void setManager(@Nullable NovelDownLoadManager manager) {
      NovelDownLoadManager.manager = manager;
    }
  }
}
