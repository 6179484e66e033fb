package com.prirenix.app000005.bookshelf;

import com.prirenix.app000005.bookshelf.model.BookshelfItem;
import com.prirenix.app000005.common.network.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback2;

/**
 * The reader's shelf on the server.
 */
public class BookshelfManager {

    /**
     * Removes the books from the shelf; the ids go as one comma-separated list.
     */
    public static void deleteBookshelfItems(ArrayList<BookshelfItem> items, HttpCallback2 callback) {
        StringBuilder ids = new StringBuilder();
        for (BookshelfItem item : items) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(item.novelId);
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_ids", ids.toString());
        new ApiRequest("/Bookshelf/delete").get(parameters, callback);
    }
}
