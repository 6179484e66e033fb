/*
 * Hosts a NovelCatalogFragment without bookmarks and fills it with the book named by the NOVEL_ID
 * intent extra. loadCatalog clears the fragment and fetches the book detail. It then reshapes the
 * chapter list by book type, shows it, and saves it to the catalog cache unless the saved copy has
 * the same length and matching update times. When the fetch fails, the saved copy is shown with
 * its purchase labels cleared. A login success event repeats the load, and chapter taps come back
 * through onChapterSelected, which opens the matching reader screen.
 */
package com.prirenix.app000005.novelcatalog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.LoginSuccessEvent;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.reader.ReaderActivity;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;

import java.util.ArrayList;
import java.util.Iterator;

import de.greenrobot.event.EventBus;
import platform.http.response.HttpResponse;

public class NovelCatalogActivity extends BaseActivity implements NovelCatalogFragment.OnChapterSelectedListener {

    private NovelCatalogFragment fragment;
    private String novelId;
    /**
     * Re-read from NOVEL_TYPE on every load; used both to reshape the list and to choose the
     * screen a tapped chapter opens.
     */
    private int novelType = BookInfo.BookType.Novel.code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.novel_catalog_activity);

        // Style 0 uses the title-bar back and expand buttons, false leaves out the bookmark tab,
        // and this activity receives chapter taps.
        this.fragment = NovelCatalogFragment.newInstance(0, false, this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.novel_catalog_body_view, this.fragment);
        transaction.commit();

        // Posting moves the first load to a later pass of the main loop, after this method returns
        // and the committed transaction has run. setNovel relies on adapters the fragment builds
        // in onCreateView.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadCatalog();
            }
        });

        // Paired with the unregister in onDestroy; delivers LoginSuccessEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void loadCatalog() {
        // Clearing empties both lists while the fetch runs; loadBookmarks returns early on a null
        // book.
        this.fragment.setNovel((BookInfo) null);
        this.novelId = getIntent().getStringExtra("NOVEL_ID");
        this.novelType = getIntent().getIntExtra("NOVEL_TYPE", BookInfo.BookType.Novel.code);
        NovelCache.fetchBookDetail(this, this.novelId, new JsonParseReportingHandler<BookInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(@NonNull BookInfo data) {
                // comics drop a trailing entry with a reserved order, novels get one prepended
                if (novelType == BookInfo.BookType.Comic.code) {
                    // An empty comic list is left as it is.
                    if (!data.paragraphs.isEmpty() && data.paragraphs.get(data.paragraphs.size() - 1).orderNum == 2147418114) {
                        data.paragraphs.remove(data.paragraphs.size() - 1);
                    }
                } else {
                    // The entry is added before the list is shown, compared and saved, so saved
                    // novel lists contain it too.
                    data.paragraphs.add(0, new ChapterPurchaseInfo(1, 2147418113));
                }

                // The list is shown before the cache comparison, so the screen updates even when
                // the cache write is skipped below.
                fragment.setNovel(data);
                hideLoading();
                // caching
                BookInfo oldNovel = NovelCache.loadCatalog(novelId);
                // The cache is rewritten when nothing is saved, when either list is null or empty,
                // when the sizes differ, or when any same-index pair has a different updateTime.
                // Only equal sizes with every updateTime matching skip it; for example, 50 saved
                // and 51 fetched entries are written.
                if (oldNovel != null) {
                    ArrayList<ChapterPurchaseInfo> oldList = oldNovel.paragraphs;
                    ArrayList<ChapterPurchaseInfo> newList = data.paragraphs;

                    if (oldList != null && oldList.size() != 0 && newList != null && newList.size() != 0) {
                        boolean isNeedUpdate = false;
                        if (oldList.size() == newList.size()) {
                            for (int i = 0; i < oldList.size(); i++) {
                                ChapterPurchaseInfo aa = oldList.get(i);
                                ChapterPurchaseInfo bb = newList.get(i);

                                if (aa.updateTime != bb.updateTime) {
                                    isNeedUpdate = true;
                                    break;
                                }
                            }

                            if (!isNeedUpdate) {
                                // Returning skips only saveCatalog; the fragment already holds the
                                // new data.
                                return;
                            }
                        }
                    }
                }

                NovelCache.saveCatalog(data);
            }

            @Override
            protected void onError(HttpResponse response) {
                super.onError(response);
                hideLoading();

                // With nothing saved, the fragment keeps the null book set at the start of
                // loadCatalog, so its lists stay empty.
                BookInfo bookInfo = NovelCache.loadCatalog(novelId);
                if (bookInfo != null) {
                    ArrayList<ChapterPurchaseInfo> chapters = bookInfo.paragraphs;
                    // 取消章节关联购买状态
                    Iterator<ChapterPurchaseInfo> iter = chapters.iterator();
                    while (iter.hasNext()) {
                        ChapterPurchaseInfo info = iter.next();
                        info.payStatusText = "";
                    }
                    // Labels are cleared before the saved list is shown, so none saved with it
                    // appear after a failed request.
                    fragment.setNovel(bookInfo);
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread; the reload runs only when the session reports a
     * login, and it re-reads the intent extras.
     */
    public void onEventMainThread(LoginSuccessEvent e) {
        if(SessionManager.getInstance().isLoggedIn()){
            loadCatalog();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops login events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onChapterSelected(ChapterPurchaseInfo chapter) {
        // Comics skip the kind check and always open the comic reader at the chapter's
        // order.
        if (novelType == BookInfo.BookType.Comic.code) {
            startActivity(ComicReaderActivity.newIntent(this, novelId, chapter.orderNum));
            return;
        }

        // For novels, an entry of kind 9 opens the read-through recommendation screen with only
        // the book id. Every other entry opens ReaderActivity at its order, passed as
        // CHAPTER_ORDER.
        if (chapter.kind != 9) {
            Intent intent = new Intent();
            intent.putExtra("NOVEL_ID", novelId);
            intent.putExtra("CHAPTER_ORDER", chapter.orderNum);
            intent.setClass(this, ReaderActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ReadThroughRecommendActivity.class);
            intent.putExtra("NOVEL_ID", novelId);
            startActivity(intent);
        }
    }
}
