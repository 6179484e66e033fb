// Part of the server stand-in: the book catalogue of data/books.json, shared by every area.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Books {

    private final StubServer server;

    Books(StubServer server) {
        this.server = server;
    }

    /** Every book, without its chapters. */
    public List<JSONObject> all() {
        List<JSONObject> books = new ArrayList<>();
        for (Object o : server.store.array("books")) {
            books.add(summary((JSONObject) o));
        }
        return books;
    }

    /** One book without its chapters, or an ApiError 20001 when there is none. */
    public JSONObject get(String id) throws StubServer.ApiError {
        return summary(raw(id));
    }

    /** A book's chapters: order_num, title, is_pay, price and content. */
    public JSONArray chapters(String id) throws StubServer.ApiError {
        return raw(id).getJSONArray("chapters");
    }

    public JSONObject chapter(String id, int order) throws StubServer.ApiError {
        for (Object o : chapters(id)) {
            if (((JSONObject) o).getIntValue("order_num") == order) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.ApiError(20002, "no such chapter");
    }

    private JSONObject raw(String id) throws StubServer.ApiError {
        for (Object o : server.store.array("books")) {
            if (((JSONObject) o).getString("novel_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.ApiError(20001, "no such book");
    }

    private JSONObject summary(JSONObject book) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(book);
        copy.remove("chapters");
        copy.put("pic", server.url() + book.getString("pic"));
        return copy;
    }
}
