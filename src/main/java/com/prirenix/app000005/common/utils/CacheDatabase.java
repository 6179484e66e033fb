/*
 * Keeps reading progress per novel and a chapter cache table in a local SQLite file, through one
 * helper that is created on first use. Each static method opens a database from that helper and
 * runs one query or statement. Any exception is logged and swallowed, and the cursor and database
 * are closed in finally. Saving deletes a novel's earlier rows before inserting, so there is one
 * row per novel, while the lookup still takes the newest by create_time. Expired chapter rows are
 * removed by comparing cache_available_time with the current millisecond clock.
 */
package com.prirenix.app000005.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.book.BookInfo;

public class CacheDatabase extends SQLiteOpenHelper {

    /**
     * Built on the first call to getInstance and reused afterwards.
     */
    private static CacheDatabase instance;

    private CacheDatabase() {
        // Schema version 1 with the application context; onCreate builds the tables only when the
        // file is first created.
        super(Application.getInstance(), "cache.db", null, 1, null);
    }

    private static CacheDatabase getInstance() {
        if (instance == null) {
            instance = new CacheDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table novel_read_progress (id integer primary key autoincrement, novel_id varchar(20), last_read_chapter_order integer, last_read_page integer, create_time integer)");
        // This composite index matches the lookup in loadReadProgress, which filters on novel_id
        // and sorts by create_time.
        db.execSQL("create index index_novel_read_progress_novel_id_create_time on novel_read_progress(novel_id, create_time)");
        db.execSQL("create table chapter (id integer primary key autoincrement, novel_id varchar(20), chapter_order integer, title varchar(128), is_vip integer, words_count integer, cache_available_time integer)");
        db.execSQL("create index index_chapter_novel_id_chapter_order on chapter(novel_id, chapter_order)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    static BookInfo loadReadProgress(String novelId) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getInstance().getReadableDatabase();
            // The limit keeps a single row, the newest, even if several rows exist for one novel.
            cursor = database.rawQuery("select last_read_chapter_order, last_read_page, create_time from novel_read_progress where novel_id=? order by create_time desc limit 1", new String[]{novelId});
            // An empty result, or any exception, falls through to return null, so callers must
            // treat null as no saved progress.
            if (cursor.moveToNext()) {
                BookInfo novel = new BookInfo();
                novel.novelId = novelId;
                novel.lastReadOrderNum = cursor.getInt(0);
                novel.mark = cursor.getInt(1);
                return novel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    static void saveReadProgress(BookInfo novel) {
        SQLiteDatabase database = null;
        try {
            database = getInstance().getWritableDatabase();
            // Delete and insert run in one transaction, so a failure leaves the earlier row in
            // place; endTransaction in finally rolls back unless setTransactionSuccessful was
            // reached.
            database.beginTransaction();
            database.execSQL("delete from novel_read_progress where novel_id=?", new Object[]{novel.novelId});
            database.execSQL("insert into novel_read_progress(novel_id, last_read_chapter_order, last_read_page, create_time) values (?, ?, ?, ?)", new Object[]{novel.novelId, novel.lastReadOrderNum, novel.sortOrder, System.currentTimeMillis()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    static void clearExpiredChapters() {
        SQLiteDatabase database = null;
        try {
            long currentTime = System.currentTimeMillis();
            database = getInstance().getWritableDatabase();
            // Rows whose cache_available_time is below now, in milliseconds, are dropped; e.g. a
            // row with a time of 5000 is deleted once the clock passes 5000.
            database.execSQL("delete from chapter where cache_available_time<?", new Object[]{currentTime});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
