/*
 * Wraps the reading app's book API calls and keeps a per-user file cache of chapters, catalogs,
 * download markers and the bookshelf under the app cache directory. The network helpers build a
 * parameter map, send a GET through ApiRequest and either hand the caller's handler straight
 * through or wrap it to chain further requests or post EventBus events. Book detail loading is a
 * two-step chain: the detail request, then repeated chapter-list pages gathered into one list
 * before the caller hears of success. The file helpers share one layout keyed by the current
 * session uid, so writers and readers must agree on each path and file-name suffix. Chapter files
 * are encrypted with a key string built from that uid, while catalog and bookshelf files hold
 * plain JSON.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import de.greenrobot.event.EventBus;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.BookmarkList;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.bookshelf.model.BookshelfItem;
import com.prirenix.app000005.comic.ComicChapter;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.reader.model.EmptyTag;
import com.prirenix.app000005.reader.model.ChapterLoadedEvent;
import com.prirenix.app000005.search.BottomRecommendation;
import platform.http.callback.HttpCallback2;
import platform.http.callback.ListCallback;
import platform.http.response.HttpResponse;
import platform.http.response.HttpResponse2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static helpers; every cache path starts at cacheDir/u<uid>, with chapters at
 * <novelId>/<chapterId>1.0, the download marker at <novelId>/isdownload1.0, the catalog at
 * <novelId>/catalog1.1 and the bookshelf at bookshelf1.0. Because the uid is read on each call, a
 * change of session moves all reads and writes to another folder.
 */
public class NovelCache {

    /**
     * Fetches the book detail, then loads its whole chapter list before calling handler.onSuccess,
     * so the caller gets a BookInfo whose paragraphs are already filled. The caller's onStart
     * fires when the detail request starts, and failures from either step reach handler.onFailure.
     */
    public static void fetchBookDetail(final Activity activity, String novelId, final JsonParseReportingHandler<BookInfo> handler) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);
        new ApiRequest("/Book/detail_v2")
                .get(parameters, new JsonParseReportingHandler<BookInfo>() {

                    @Override
                    public void onSuccess(final BookInfo novel) {

                        // Paging starts with lastOrder -1, which selects the "new" query, and the
                        // list is sized ahead to the expected chapter count.
                        loadChapters(activity,
                                novel.novelId,
                                novel.paragraphNum,
                                -1,
                                new ArrayList<ChapterPurchaseInfo>(novel.paragraphNum),
                                new ListCallback<ChapterPurchaseInfo>() {

                                    @Override
                                    public void onSuccess(@NonNull ArrayList<ChapterPurchaseInfo> chapters) {
                                        finishNovelLoad(handler, novel, chapters);
                                    }

                                    @Override
                                    protected void onFailure(HttpResponse r) {
                                        // The list callback hands over a plain HttpResponse, which
                                        // is cast so it fits the handler's HttpResponse2 failure
                                        // signature.
                                        handler.onFailure((HttpResponse2) r);
                                    }
                                });
                    }

                    @Override
                    protected void onFailure(HttpResponse r) {
                        // The base handling runs first, then the failure is forwarded to the
                        // caller's handler.
                        super.onFailure(r);
                        handler.onFailure((HttpResponse2) r);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        handler.onStart();
                    }
                });
    }

    /**
     * 获取更多推荐书籍
     */
    public static void fetchRecommendedBook(final Activity activity, String novelId, String page, final JsonParseReportingHandler<BookInfo> handler) {
        // Sends the page and the current uid with the book id and forwards success, failure, start
        // and finish straight to the caller's handler, with no extra processing.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);
        parameters.put("page", page);
        parameters.put("userid", SessionManager.getInstance().getUid());

        new ApiRequest("/recommend/book")
                .get(parameters, new JsonParseReportingHandler<BookInfo>() {
                    @Override
                    public void onSuccess(final BookInfo data) {
                        handler.onSuccess(data);
                    }

                    @Override
                    protected void onFailure(HttpResponse r) {
                        super.onFailure(r);
                        handler.onFailure((HttpResponse2) r);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        handler.onStart();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        handler.onFinish();
                    }
                });
    }

    /**
     * Recursively gathers chapter pages into the shared chapters list, each call requesting the
     * page after the last order number received. For example, with chaptersCount 2500 the first
     * call (type new) adds 1000, the second (type next, last_order_num = last orderNum) adds 1000
     * more, and the third adds 500, bringing the total to 2500 so handler.onSuccess gets the full
     * list.
     */
    private static void loadChapters(final Activity activity, final String novelId, final int chaptersCount,
                                     final int lastOrder, final ArrayList<ChapterPurchaseInfo> chapters, final ListCallback<ChapterPurchaseInfo> handler) {

        ApiRequest chaptersRequest = new ApiRequest("/Paragraphs/lists");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);
        // Page size sent to the server; the stop test below relies on the count of items returned,
        // not on this value.
        parameters.put("rn", "1000");
        if (lastOrder == -1) {
            parameters.put("type", "new");
        } else {
            parameters.put("type", "next");
            parameters.put("last_order_num", Integer.toString(lastOrder));
        }

        chaptersRequest.get(parameters, new ListCallback<ChapterPurchaseInfo>() {

                    @Override
                    public void onSuccess(@NonNull ArrayList<ChapterPurchaseInfo> data) {
                        chapters.addAll(data);
                        // Stops once the expected count is reached or a page comes back empty, so
                        // a server that returns fewer chapters than paragraphNum still ends the
                        // loop instead of requesting forever.
                        if (chapters.size() < chaptersCount && data.size() > 0) {
                            // The last element's orderNum becomes the cursor for the next page, so
                            // pages must arrive in ascending order for the chain to advance.
                            loadChapters(activity, novelId, chaptersCount, data.get(data.size() - 1).orderNum, chapters, handler);
                        } else {
                            handler.onSuccess(chapters);
                        }
                    }

                    @Override
                    protected void onFailure(HttpResponse r) {
                        handler.onFailure((HttpResponse2) r);
                    }
                });
    }

    /**
     * If handler or chapters is null this returns without telling the handler, so the caller never
     * sees success or failure in that case.
     */
    private static void finishNovelLoad(JsonParseReportingHandler<BookInfo> handler, BookInfo novel,
                                        ArrayList<ChapterPurchaseInfo> chapters) {
        if (handler == null || chapters == null) return;

        // Replaces any paragraphs the detail response carried with the fetched list, so the
        // catalog comes only from the chapter-list requests.
        novel.paragraphs = new ArrayList<ChapterPurchaseInfo>();
        if (chapters != null && chapters.size() != 0) {
            novel.paragraphs.addAll(chapters);
        }
        // Placeholder entry appended after the chapter list
        novel.paragraphs.add(new ChapterPurchaseInfo(9, 2147418114));

        // Success is reported only here, after the full chain of detail and chapter requests has
        // finished.
        handler.onSuccess(novel);
    }

    public static void requestReadChapter(Map<String, String> parameters,
                                          JsonParseReportingHandler<ChapterPurchaseInfo> handler) {
        // Thin pass-through: the caller builds the parameters and receives the parsed chapter in
        // its own handler.
        new ApiRequest("/book/read")
                .get(parameters, handler);
    }

    /**
     * Shows the activity's loading view from onStart to onFinish and announces a successful
     * purchase by posting an EmptyTag event with no payload. Failures are left to HttpCallback2's
     * default handling.
     */
    public static void buyBook(final BaseActivity context, Map<String, String> parameters) {
        new ApiRequest("/book/buy_book")
                .get(parameters, new HttpCallback2() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        context.showLoading();
                    }

                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new EmptyTag());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        context.hideLoading();
                    }
                });
    }

    public static void requestComicChapter(Map<String, String> parameters,
                                           JsonParseReportingHandler<ComicChapter> handler) {
        // Same pass-through pattern as requestReadChapter, but for comic chapters.
        new ApiRequest("/comicbook/read")
                .get(parameters, handler);
    }

    public static void checkLoginState(String novelId, String orderNum) {
        if (!SessionManager.getInstance().isLoggedIn()) {
        }
    }

    /**
     * Makes sure the chapter after the given one is in novel.paragraphMap, reading it from disk if
     * it is cached and otherwise requesting it with preload=1. Nothing happens when nextOrderNum
     * is -2, when the next chapter is already in the map or when this chapter already has a
     * preload marked pending.
     */
    public static void preloadChapter(final BookInfo novel, ChapterPurchaseInfo chapter) {
        if (novel == null || chapter == null) {
            return;
        }
        if (chapter.nextOrderNum != -2
                && novel.paragraphMap.get(chapter.nextOrderNum) == null
                && !chapter.pending) {

            final int nextChapterOrder = chapter.nextOrderNum;
            // Set before any load starts, so a repeated call for the same chapter does not start a
            // second request; nothing shown here clears it again.
            chapter.pending = true;

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("novel_id", novel.novelId);
            parameters.put("preload", "1");
            parameters.put("order_num", Integer.toString(nextChapterOrder));
            // The disk copy is used first and put into the map synchronously, so no
            // ChapterLoadedEvent is posted on this path.
            if (NovelCache.isChapterCached(novel.novelId, Integer.toString(nextChapterOrder))) {
                novel.paragraphMap.put(nextChapterOrder, NovelCache.loadChapter(novel.novelId, Integer.toString(nextChapterOrder)));
            } else {
                NovelCache.requestReadChapter(parameters, new JsonParseReportingHandler<ChapterPurchaseInfo>() {

                    @Override
                    public void onSuccess(@NonNull ChapterPurchaseInfo data) {
                        // Only chapters the server flags with canCache 1 are written to disk as
                        // JSON, so later preloads of other chapters always go back to the network.
                        if (data.canCache == 1) {
                            NovelCache.saveChapter(novel.novelId, String.valueOf(data.orderNum), JSON.toJSONString(data));
                        }
                        EventBus.getDefault().post(new ChapterLoadedEvent(data.orderNum, data.payStatusText));
                        // The map key is the order number from the response, not nextChapterOrder,
                        // so the entry lands wherever the server says the chapter belongs.
                        novel.paragraphMap.put(data.orderNum, data);
                    }

                    @Override
                    protected void onFailure(HttpResponse r) {
                        // The failure is marked handled and nothing is stored, so the next chapter
                        // stays missing from paragraphMap.
                        r.setHandled(true);
                    }
                });
            }
        }
    }

    public static void addToBookshelf(String novelId,
                                      HttpCallback2 handler) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("novel_id", novelId);

        new ApiRequest("/Bookshelf/add")
                .get(parameters, handler);
    }

    /**
     * Reading progress lives in CacheDatabase, separate from the file cache in this class.
     */
    public static BookInfo getCachedNovel(String novelId) {
        BookInfo novel = CacheDatabase.loadReadProgress(novelId);;
        return novel;
    }

    public static void cacheNovel(BookInfo novel) {
        CacheDatabase.saveReadProgress(novel);
    }

    /**
     * Delegates to CacheDatabase; the chapter files on disk are cleared by clearNovelFiles or
     * clearCache instead.
     */
    public static void clearNovelCache() {
        CacheDatabase.clearExpiredChapters();
    }

    public static void fetchChapterComments(String novelId, String orderNum, JsonParseReportingHandler<BottomRecommendation> handler) {
        Map<String, String> parameters = new HashMap<>();
        // The page parameter is always "chapter_rec" here, whatever chapter is asked for.
        parameters.put("page", "chapter_rec");
        parameters.put("novel_id", novelId);
        parameters.put("order_num", orderNum);
        new ApiRequest("/Comment/paragraph_talk")
                .get(parameters, handler);
    }

    public static void fetchBookmarks(final String novelId, String lastId,
                                      JsonParseReportingHandler<BookmarkList> handler) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("novel_id", novelId);
        // lastId is the paging cursor for the bookmark list and is sent as given.
        parameters.put("last_id", lastId);
        new ApiRequest("/bookmark/lists")
                .get(parameters, handler);
    }

    public static void deleteBookmark(String bookmarkId, HttpCallback2 handler) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("id", bookmarkId);
        new ApiRequest("/bookmark/delete")
                .get(parameters, handler);
    }

    /**
     * Stores a bookmark at a chapter order number, with the reading position as a float string and
     * chapterHeader sent as the snap text.
     */
    public static void addBookmark(String novelId, int chapterId,
                                   float chapterSchedule, String chapterHeader,
                                   HttpCallback2 handler) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("novel_id", novelId);
        parameters.put("order_num", Integer.toString(chapterId));
        parameters.put("schedule", Float.toString(chapterSchedule));
        parameters.put("snap", chapterHeader);
        new ApiRequest("/bookmark/add")
                .get(parameters, handler);
    }

    /**
     * Writes one chapter to cacheDir/u<uid>/<novelId>/<chapterId>1.0, creating the folders as
     * needed and overwriting any earlier copy. IO errors are only printed, so a caller cannot tell
     * whether the write succeeded.
     */
    public static void saveChapter(String novelId, String chapterId, String chapterContent) {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (!userFile.exists()) {
            userFile.mkdir();
        }
        File novelFile = new File(userFile.getPath(), novelId);
        if (!novelFile.exists()) {
            novelFile.mkdir();
        }
        // The suffix is appended straight to the id, so chapter 12 becomes "121.0"; deleteChapter,
        // loadChapter and isChapterCached build the same name and must change together with this
        // one.
        File file = new File(novelFile.getPath(), chapterId + "1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream o = null;
        try {
            o = new FileOutputStream(file, false);
            // Content is encrypted with "u" plus the uid as the key, so a file can only be
            // decrypted while the same uid is in session.
            o.write(CryptoUtils.encrypt("u" + SessionManager.getInstance().getUid(), chapterContent).getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes a single cached chapter file if every folder on its path exists; missing folders or
     * files are a silent no-op.
     */
    public static void deleteChapter(String novelId, String chapterId) {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (userFile.exists()) {
            File novelFile = new File(userFile.getPath(), novelId);
            if (novelFile.exists()) {
                File file = new File(novelFile.getPath(), chapterId + "1.0");
                if (file.exists()) {
                    deleteFiles(file.getPath(), true);
                }
            }
        }
    }

    /**
     * Reads the chapter file, decrypts it with the same uid key saveChapter used and parses the
     * JSON. It returns null when any folder or the file is missing, when reading fails, when
     * decryption gives an empty string or when parsing fails; in the last case the bad file is
     * also deleted.
     */
    public static ChapterPurchaseInfo loadChapter(String novelId, String chapterId) {
        ChapterPurchaseInfo chapterInfo = null;
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (!userFile.exists()) {
            return chapterInfo;
        }
        File novelFile = new File(userFile.getPath(), novelId);
        if (!novelFile.exists()) {
            return chapterInfo;
        }
        File file = new File(novelFile.getPath(), chapterId + "1.0");
        if (!file.exists()) {
            return chapterInfo;
        }
        FileReader in = null;
        BufferedReader reader = null;
        try {
            in = new FileReader(file);
            reader = new BufferedReader(in);
            StringBuffer sb = new StringBuffer();
            String tempbyte;
            // readLine drops the line breaks, so the decrypted text must not depend on them.
            while ((tempbyte = reader.readLine()) != null) {
                sb.append(tempbyte);
            }
            String json = CryptoUtils.decrypt("u" + SessionManager.getInstance().getUid(), sb.toString());
            if (!TextUtils.isEmpty(json)) {
                chapterInfo = JSON.parseObject(json, ChapterPurchaseInfo.class);
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (JSONException e) {
            // Unreadable cache entry, drop it
            file.delete();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return chapterInfo;
    }

    /**
     * Creates an empty marker file that isNovelDownloaded tests for; no content is written.
     */
    public static void markNovelDownloaded(String novelId) {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (!userFile.exists()) {
            userFile.mkdir();
        }
        File novelFile = new File(userFile.getPath(), novelId);
        if (!novelFile.exists()) {
            novelFile.mkdir();
        }
        File file = new File(novelFile.getPath(), "isdownload1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the whole BookInfo as plain, unencrypted JSON in catalog1.1, overwriting any earlier
     * copy. If serialising runs out of memory the file is deleted so no partial catalog remains.
     */
    public static void saveCatalog(BookInfo paragraphInfo) {
        String novelId = paragraphInfo.novelId;
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (!userFile.exists()) {
            userFile.mkdir();
        }
        File novelFile = new File(userFile.getPath(), novelId);
        if (!novelFile.exists()) {
            novelFile.mkdir();
        }
        File file = new File(novelFile.getPath(), "catalog1.1");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream o = null;
        try {
            o = new FileOutputStream(file, false);
            o.write(JSON.toJSONString(paragraphInfo).getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            if (file != null) {
                file.delete();
            }
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for an empty id, a missing folder or file, a read error or unparseable JSON.
     * The parse exception is swallowed, so a corrupt catalog stays on disk, unlike loadChapter's
     * handling of a bad chapter file.
     */
    public static BookInfo loadCatalog(String novelId) {
        if (TextUtils.isEmpty(novelId)) {
            return null;
        }
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (!userFile.exists()) {
            return null;
        }
        File novelFile = new File(userFile.getPath(), novelId);
        if (!novelFile.exists()) {
            return null;
        }
        File catalogFile = new File(novelFile.getPath(), "catalog1.1");
        if (!catalogFile.exists()) {
            return null;
        }
        BookInfo paragraphInfo = null;
        FileReader in = null;
        BufferedReader reader = null;
        try {
            in = new FileReader(catalogFile);
            reader = new BufferedReader(in);
            StringBuffer sb = new StringBuffer();
            String tempbyte;
            while ((tempbyte = reader.readLine()) != null) {
                sb.append(tempbyte);
            }
            try {
                paragraphInfo = JSON.parseObject(sb.toString(), BookInfo.class);
            } catch (Exception e) {

            }
            return paragraphInfo;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only if the marker written by markNovelDownloaded exists for the current uid.
     */
    public static boolean isNovelDownloaded(String novelId) {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (userFile.exists()) {
            File novelFile = new File(userFile.getPath(), novelId);
            if (novelFile.exists()) {
                File isdownloadfile = new File(novelFile.getPath(), "isdownload1.0");
                return isdownloadfile.exists();
            }
        }
        return false;
    }

    /**
     * Checks only that the file exists, so loadChapter can still return null for a file that fails
     * to decrypt or parse.
     */
    public static boolean isChapterCached(String novelId, String chapterId) {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (userFile.exists()) {
            File novelFile = new File(userFile.getPath(), novelId);
            if (novelFile.exists()) {
                File isdownloadfile = new File(novelFile.getPath(), chapterId + "1.0");
                return isdownloadfile.exists();
            }
        }
        return false;
    }

    /**
     * Serialises the full bookshelf list as plain JSON in the user folder, overwriting the earlier
     * file; loadBookshelf later filters it.
     */
    public static void saveBookshelf(ArrayList<BookshelfItem> bookshelf) {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (!userFile.exists()) {
            userFile.mkdir();
        }
        File file = new File(userFile.getPath(), "bookshelf1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream o = null;
        try {
            o = new FileOutputStream(file, false);
            o.write(JSON.toJSONString(bookshelf).getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the id of the first bookmark in list order on chapter chapterId whose schedule lies
     * in the inclusive range [startProcess, endProcess], or -1 if none matches. For example, a
     * bookmark on chapter 3 at 0.4 matches the range 0.3 to 0.5. A match whose id is not numeric
     * also yields -1 and stops the search.
     */
    public static long findChapterId(int chapterId, float startProcess, float endProcess, ArrayList<BookmarkList.BookCategoryItem> bookmarkLists) {
        long id = -1;
        for (BookmarkList.BookCategoryItem item : bookmarkLists) {
            if (item.chapterOrder == chapterId) {
                if (item.schedule <= endProcess && item.schedule >= startProcess) {
                    try {
                        id = Long.parseLong(item.id);
                    } catch (NumberFormatException e) {
                        id = -1;
                    }
                    break;
                }
            }
        }
        return id;
    }

    /**
     * Reads the saved bookshelf and returns only the books marked as downloaded. It returns null
     * if the file is missing, unreadable, not valid JSON or holds an empty list, but an empty list
     * when entries exist and none are downloaded, so callers may need to handle both.
     */
    public static ArrayList<BookshelfItem> loadBookshelf() {
        ArrayList<BookshelfItem> bookshelf = null;
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (!userFile.exists()) {
            return bookshelf;
        }
        File file = new File(userFile.getPath(), "bookshelf1.0");
        if (!file.exists()) {
            return bookshelf;
        }
        FileReader in = null;
        BufferedReader reader = null;
        try {
            in = new FileReader(file);
            reader = new BufferedReader(in);
            StringBuffer sb = new StringBuffer();
            String tempbyte;
            while ((tempbyte = reader.readLine()) != null) {
                sb.append(tempbyte);
            }
            String data = sb.toString();
            ArrayList<BookshelfItem> bookshelfList = JSONObject.parseObject(data, new TypeReference<ArrayList<BookshelfItem>>() {
            });
            if (bookshelfList == null || bookshelfList.size() <= 0) {
                return bookshelf;
            } else {
                bookshelf = new ArrayList<BookshelfItem>();
                // Keep only the books that were downloaded for offline reading
                for (BookshelfItem bookshelfListItem : bookshelfList) {
                    if (NovelCache.isNovelDownloaded(String.valueOf(bookshelfListItem.novelId))) {
                        bookshelf.add(bookshelfListItem);
                    }
                }
                return bookshelf;
            }

        } catch (JSONException e) {
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursively removes the book's whole folder, including chapters, catalog and the download
     * marker.
     */
    public static void clearNovelFiles(String novelId) {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        File userFile = new File(dirFile.getPath(), "u" + SessionManager.getInstance().getUid());
        if (userFile.exists()) {
            File novelFile = new File(userFile.getPath(), novelId);
            if (novelFile.exists()) {
                deleteFiles(novelFile.getPath(), true);
            }
        }
    }

    /**
     * deleteMe false keeps the cache directory itself while removing everything inside it,
     * including the folders of every uid.
     */
    public static void clearCache() {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        deleteFiles(dirFile.getPath(), false);
    }

    /**
     * Depth-first delete: children go first, so a directory can be empty by the time it is
     * checked. Any exception is printed and ends that branch, leaving the rest of the tree
     * unvisited.
     */
    public static void deleteFiles(String filePath, boolean deleteMe) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File dir = new File(filePath);
                if (dir.isDirectory()) {
                    File[] entries = dir.listFiles();
                    for (int i = 0; i < entries.length; i++) {
                        deleteFiles(entries[i].getAbsolutePath(), true);
                    }
                }
                if (deleteMe) {
                    if (dir.isDirectory()) {
                        // A directory is removed only if it is empty after its children were
                        // processed, so a child that failed to delete keeps its parent.
                        if (dir.listFiles().length == 0) {
                            dir.delete();
                        }
                    } else {
                        dir.delete();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sums the internal cache and, when external storage is mounted, the external cache directory,
     * then formats the total; it returns "" if anything throws.
     */
    public static String getCacheSizeText() {
        File dirFile = Application.getInstance().getApplicationContext().getCacheDir();
        String formatSize = "";
        try {
            long cacheSize = getDirSize(dirFile);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += getDirSize(Application.getInstance().getApplicationContext().getExternalCacheDir());
            }
            formatSize = formatSize(cacheSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatSize;

    }

    /**
     * Recursive byte total of all files under dir. If an exception occurs, the size summed so far
     * is returned, so the result can be lower than the real size.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        try {
            File[] flist = dir.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return size;
    }

    /**
     * Scales by 1024 until the value is below 1 at the next unit and rounds half-up to two
     * decimals. For example, 1536 bytes gives 1.5 K, shown as "1.50K", and 2621440 bytes gives 2.5
     * M, shown as "2.50M". Anything under 1024 bytes gives "0K". The unit suffixes are K, M, GB
     * and TB as written.
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
