// Part of the server stand-in: the paths of selection tab: channels, banners, sections.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class EssenceRoutes {

    static void install(StubServer server) {
        // The channels of the selection pager (data/essence/channels.json).
        server.route("/Essence/channels", r -> channels(server));
        // A channel's sections (data/essence/lists.json, by channel id), with their books taken
        // from the catalogue; a channel without sections has an empty list.
        server.route("/Essence/lists", r -> {
            JSONArray sections = lists(server).getJSONArray(r.get("channel_id"));
            JSONArray out = new JSONArray();
            for (Object o : sections == null ? new JSONArray() : sections) {
                out.add(section(server, (JSONObject) o));
            }
            return out;
        });
    }

    /** The channels, kept in the store so that a test may change them. */
    static JSONArray channels(StubServer server) {
        return server.store.state("essence/channels", () -> server.store.array("essence/channels"));
    }

    /** The sections by channel id, kept in the store so that a test may change them. */
    static JSONObject lists(StubServer server) {
        return server.store.state("essence/lists", () -> server.store.object("essence/lists"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T json) {
        return (T) JSON.parse(JSON.toJSONString(json));
    }

    /**
     * One section as the app reads it (ChannelSection): "books" (ids, or objects with an id and
     * the fields the section adds to its book) becomes "list", pictures get the server's address,
     * "free_seconds" becomes the end of the free offer.
     */
    private static JSONObject section(StubServer server, JSONObject data) throws StubServer.ApiError {
        JSONObject section = copy(data);
        JSONArray books = (JSONArray) section.remove("books");
        if (books != null) {
            JSONArray list = new JSONArray();
            for (Object entry : books) {
                JSONObject extra = entry instanceof JSONObject ? copy((JSONObject) entry) : new JSONObject();
                String id = entry instanceof JSONObject ? (String) extra.remove("id") : (String) entry;
                JSONObject book = server.books.get(id);
                if ("update".equals(section.getString("template"))) {
                    JSONArray chapters = server.books.chapters(id);
                    JSONObject newest = new JSONObject();
                    newest.put("title", chapters.getJSONObject(chapters.size() - 1).getString("title"));
                    newest.put("update_time", extra.remove("update_time"));
                    book.put("newest_paragraph", newest);
                }
                book.putAll(extra);
                list.add(book);
            }
            section.put("list", list);
        }
        if (section.containsKey("free_seconds")) {
            section.put("end_time", System.currentTimeMillis() / 1000 + section.getLongValue("free_seconds"));
            section.remove("free_seconds");
        }
        for (Object banner : section.getJSONArray("banners") == null ? new JSONArray() : section.getJSONArray("banners")) {
            picture(server, (JSONObject) banner, "pic");
        }
        for (Object tag : section.getJSONArray("tags") == null ? new JSONArray() : section.getJSONArray("tags")) {
            picture(server, (JSONObject) tag, "icon");
        }
        picture(server, section.getJSONObject("ad"), "pic");
        picture(server, section.getJSONObject("image"), "url");
        return section;
    }

    private static void picture(StubServer server, JSONObject item, String key) {
        if (item != null && item.getString(key) != null) {
            item.put(key, server.url() + item.getString(key));
        }
    }
}
