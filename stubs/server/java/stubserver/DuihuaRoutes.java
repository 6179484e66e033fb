// Part of the server stand-in: the paths of the dialogue-novel module. The novels of
// data/duihua/novels.json (chapters of roles and lines, comments) and the home's channels, hot
// entries and tags (data/duihua/home.json); novels written in the app's editor, their drafts, the
// likes and collections are kept in the store and read back.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers the dialogue-novel routes on the server and answers them from two sources: the home
 * data (channels, hot entries, tags, activities, authors) read from the store, and a map of novels
 * by id that is filled from the data file on first use and kept in the store under duihua/novels.
 * Novels, chapters and drafts written through the editor calls, and likes, collections and
 * uploads, are kept in store state, so later list, read and search calls show them. Lists are cut
 * into PAGE entries either by page number in page() or by a last_id cursor. Calls that change a
 * novel go through own(), which needs a signed-in author. Missing or invalid input ends the call
 * with an ApiError and its code.
 */
class DuihuaRoutes {

    /** Entries a list page holds. */
    static final int PAGE = 6;

    static void install(StubServer server) {
        // The module's home (channel cards, hot entries, novels) or one channel (its "create"
        // entry, then its novels), PAGE entries a page.
        server.route("/alexander/list", r -> {
            List<JSONObject> entries = new ArrayList<>();
            JSONObject data = new JSONObject();
            String channelId = r.get("channel_id");
            if (channelId.isEmpty()) {
                for (Object o : home(server).getJSONArray("channels")) {
                    entries.add(channelCard(server, (JSONObject) o));
                }
                for (Object o : home(server).getJSONArray("hot")) {
                    entries.add(hotCard(server, (JSONObject) o));
                }
                for (JSONObject novel : published(server)) {
                    entries.add(item(server, novel));
                }
            } else {
                JSONObject channel = channel(server, channelId);
                data.put("channel_name", channel.getString("name"));
                data.put("channel_icon", url(server, channel.getString("icon")));
                data.put("channel_colour", channel.getString("colour"));
                entries.add(createCard(server, channel));
                for (JSONObject novel : published(server)) {
                    if (channelId.equals(novel.getString("channel"))) {
                        entries.add(item(server, novel));
                    }
                }
            }
            data.put("edit_url", "landevan://dnovel_edit");
            return page(data, entries, r.getInt("page", 1));
        });
        // The published novels of a tag (or of an activity, whose id a novel takes at publishing).
        server.route("/book/tag_list", r -> {
            List<JSONObject> entries = new ArrayList<>();
            for (JSONObject novel : published(server)) {
                if (novel.getJSONArray("tags").contains(r.get("id"))) {
                    entries.add(item(server, novel));
                }
            }
            JSONObject data = new JSONObject();
            data.put("tag_name", tag(server, r.get("id")).getString("tag_name"));
            return page(data, entries, r.getInt("page", 1));
        });
        server.route("/search/taglist", r -> {
            JSONArray list = new JSONArray();
            for (Object o : home(server).getJSONArray("tags")) {
                JSONObject tag = (JSONObject) ((JSONObject) o).clone();
                tag.put("schema", tagSchema(tag.getString("id")));
                list.add(tag);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        // Published novels whose name, intro or author holds the word, PAGE at a time after the
        // novel last_id.
        server.route("/search/info", r -> {
            String word = r.get("word").trim();
            if (word.isEmpty()) {
                throw new StubServer.ApiError(1, "请输入搜索内容");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject novel : published(server)) {
                JSONObject author = author(server, novel.getString("author_id"));
                if (novel.getString("name").contains(word) || novel.getString("intro").contains(word)
                        || author.getString("user_name").contains(word)) {
                    found.add(novel);
                }
            }
            JSONArray list = new JSONArray();
            boolean after = r.get("last_id").isEmpty() || "0".equals(r.get("last_id"));
            for (JSONObject novel : found) {
                if (after && list.size() < PAGE) {
                    list.add(searchBook(server, novel));
                }
                after |= novel.getString("dnovel_id").equals(r.get("last_id"));
            }
            JSONObject data = new JSONObject();
            data.put("total", found.size());
            data.put("word", word);
            data.put("list", list);
            return data;
        });

        // A novel as its detail page shows it.
        server.route("/alexander/detail", r -> item(server, novel(server, r.get("novel_id"))));
        // One chapter (the first when chapter_id is empty): its lines, its roles, the way on, and
        // this reader's like and collection.
        server.route("/alexander/read", r -> {
            JSONObject novel = novel(server, r.get("novel_id"));
            JSONArray chapters = novel.getJSONArray("chapters");
            int index = r.get("chapter_id").isEmpty() ? 0 : chapterIndex(novel, r.get("chapter_id"));
            JSONObject chapter = chapters.getJSONObject(index);
            String owner = server.users.owner(r);
            JSONObject data = new JSONObject();
            data.put("novel_name", novel.getString("name"));
            data.put("chapter_id", chapter.getString("chapter_id"));
            data.put("title", chapter.getString("name"));
            data.put("dialog", lines(server, chapter));
            JSONArray roles = new JSONArray();
            for (Object o : chapter.getJSONObject("role").values()) {
                roles.add(role(server, (JSONObject) o));
            }
            data.put("role", roles);
            data.put("line_num", chapter.getJSONArray("dialog").size());
            data.put("multi_chapter", chapters.size() > 1 ? 1 : 0);
            data.put("is_next", index + 1 < chapters.size() ? 1 : 0);
            if (index + 1 < chapters.size()) {
                JSONObject next = chapters.getJSONObject(index + 1);
                data.put("next_title", next.getString("name"));
                data.put("next_schema", readSchema(novel, next));
            }
            JSONObject comment = new JSONObject();
            comment.put("num", String.valueOf(comments(server, novel).size()));
            comment.put("schema", "landevan://dcomment?novel_id=" + novel.getString("dnovel_id"));
            data.put("comment", comment);
            data.put("like_num", String.valueOf(likes(server, novel).size()));
            data.put("collect_num", String.valueOf(collectors(server, novel).size()));
            data.put("is_like", likes(server, novel).contains(owner) ? 1 : 0);
            data.put("is_collect", collectors(server, novel).contains(owner) ? 1 : 0);
            data.put("share_info", share(server, novel));
            return data;
        });
        // A like and a collection are turned on and off by the same call; the answer is the count.
        server.route("/alexander/like", r -> {
            Set<String> likes = likes(server, novel(server, r.get("novel_id")));
            if (!likes.remove(server.users.owner(r))) {
                likes.add(server.users.owner(r));
            }
            return count(likes.size());
        });
        server.route("/alexander/collect", r -> {
            JSONObject novel = novel(server, r.get("novel_id"));
            List<String> mine = collected(server, server.users.owner(r));
            if (!mine.remove(novel.getString("dnovel_id"))) {
                mine.add(0, novel.getString("dnovel_id"));
            }
            return count(collectors(server, novel).size());
        });
        // The chapters of a novel, as its catalogue lists them.
        server.route("/alexander/menu", r -> {
            JSONObject novel = novel(server, r.get("novel_id"));
            JSONArray list = new JSONArray();
            for (Object o : novel.getJSONArray("chapters")) {
                JSONObject chapter = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("chapter_id", Integer.parseInt(chapter.getString("chapter_id")));
                item.put("name", chapter.getString("name"));
                item.put("title", chapter.getString("name"));
                item.put("schema", readSchema(novel, chapter));
                list.add(item);
            }
            JSONObject data = new JSONObject();
            data.put("count", list.size());
            data.put("list", list);
            return data;
        });
        // A novel's comments, newest first, PAGE after the comment last_id ("0": from the newest);
        // each with its likes (the likes /Comment/zan keeps).
        server.route("/comment/list", r -> {
            JSONObject novel = novel(server, r.get("novel_id"));
            List<JSONObject> all = comments(server, novel);
            JSONArray list = new JSONArray();
            boolean after = "0".equals(r.get("last_id")) || r.get("last_id").isEmpty();
            int more = 0;
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject c = all.get(i);
                if (after && list.size() < PAGE) {
                    list.add(comment(server, r, c));
                } else if (after) {
                    more++;
                }
                after |= c.getString("id").equals(r.get("last_id"));
            }
            JSONObject author = author(server, novel.getString("author_id"));
            JSONObject data = new JSONObject();
            data.put("cover", url(server, novel.getString("cover")));
            data.put("name", novel.getString("name"));
            data.put("author", author.getString("user_name"));
            data.put("list", list);
            data.put("is_next", more > 0 ? 1 : 0);
            return data;
        });

        // The author's own novel: its chapters, each with the way to edit it, and to a new one.
        server.route("/alexander/info", r -> {
            JSONObject novel = own(server, r);
            JSONArray list = new JSONArray();
            for (Object o : novel.getJSONArray("chapters")) {
                JSONObject chapter = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("chapter_id", chapter.getString("chapter_id"));
                item.put("name", chapter.getString("name"));
                item.put("lines", String.valueOf(chapter.getJSONArray("dialog").size()));
                item.put("edit_schema", editSchema(novel.getString("dnovel_id"), chapter.getString("chapter_id"), "0"));
                list.add(item);
            }
            JSONObject paragraphs = new JSONObject();
            paragraphs.put("total", String.valueOf(list.size()));
            paragraphs.put("list", list);
            JSONObject data = new JSONObject();
            data.put("novel_info", item(server, novel));
            data.put("paragraphs_info", paragraphs);
            data.put("new_chapter_schema", editSchema(novel.getString("dnovel_id"), "", "1"));
            return data;
        });
        // What the editor opens: the draft kept for it, else the chapter as it stands (a new
        // chapter starts with the roles of the last one and no lines).
        server.route("/alexander/edit", r -> {
            String uid = server.users.require(r);
            JSONObject draft = drafts(server).get(draftKey(uid, r));
            if (draft != null) {
                return draft;
            }
            JSONObject chapter = new JSONObject();
            chapter.put("role", new JSONObject());
            chapter.put("dialog", new JSONArray());
            if (!r.get("novel_id").isEmpty()) {
                JSONArray chapters = own(server, r).getJSONArray("chapters");
                if ("1".equals(r.get("edit_type"))) {
                    chapter.put("role", chapters.getJSONObject(chapters.size() - 1).getJSONObject("role"));
                } else {
                    chapter = chapters.getJSONObject(chapterIndex(own(server, r), r.get("chapter_id")));
                }
            }
            return JSON.parseObject(JSON.toJSONString(chapter));
        });
        server.route("/alexander/draft", r -> {
            String uid = server.users.require(r);
            drafts(server).put(draftKey(uid, r), content(r));
            return null;
        });
        // A chapter handed in: a new novel (not yet published: its cover page follows), a new
        // chapter, or a chapter edited; the draft it came from is done with.
        server.route("/alexander/submit", r -> {
            String uid = server.users.require(r);
            JSONObject chapter = content(r);
            JSONObject novel;
            if (r.get("novel_id").isEmpty()) {
                novel = new JSONObject();
                novel.put("dnovel_id", String.valueOf(600 + created(server).size() + 1));
                novel.put("name", "");
                novel.put("author_id", uid);
                novel.put("intro", "");
                novel.put("cover", "");
                novel.put("channel", "");
                novel.put("tags", new JSONArray());
                novel.put("read_num", 0);
                novel.put("published", false);
                novel.put("chapters", new JSONArray());
                novel.put("comments", new JSONArray());
                created(server).add(novel);
                novels(server).put(novel.getString("dnovel_id"), novel);
            } else {
                novel = own(server, r);
            }
            JSONArray chapters = novel.getJSONArray("chapters");
            if (r.get("novel_id").isEmpty() || "1".equals(r.get("edit_type"))) {
                chapter.put("chapter_id", novel.getString("dnovel_id") + (chapters.size() + 1));
                chapter.put("name", "第" + (chapters.size() + 1) + "话");
                chapters.add(chapter);
            } else {
                JSONObject old = chapters.getJSONObject(chapterIndex(novel, r.get("chapter_id")));
                old.put("role", chapter.get("role"));
                old.put("dialog", chapter.get("dialog"));
            }
            drafts(server).remove(draftKey(uid, r));
            JSONObject data = new JSONObject();
            data.put("show_message", novel.getBooleanValue("published") ? 1 : 0);
            data.put("novel_id", novel.getString("dnovel_id"));
            data.put("share_info", share(server, novel));
            return data;
        });
        // Pictures (a role's head, a line's picture, a cover) and recordings the editor sends.
        server.route("/upload/user_pic", r -> {
            server.users.require(r);
            byte[] file = r.files.get("uploadfile");
            if (file == null || file.length == 0) {
                throw new StubServer.ApiError(10006, "请选择文件");
            }
            Map<String, byte[]> uploads = server.store.state("duihua/uploads", HashMap::new);
            String url = server.url() + "/img/upload/duihua_" + (uploads.size() + 1) + "_" + r.get("uploadfile");
            uploads.put(url, file);
            JSONObject data = new JSONObject();
            if ("audio".equals(r.get("type"))) {
                data.put("url", url);
            } else {
                JSONObject image = new JSONObject();
                image.put("url", url);
                data.put("normal", image);
                data.put("small", image);
            }
            return data;
        });
        server.route("/book/brief", r -> {
            JSONObject novel = own(server, r);
            JSONObject data = new JSONObject();
            data.put("name", novel.getString("name"));
            data.put("intro", novel.getString("intro"));
            data.put("cover", cover(server, novel));
            return data;
        });
        server.route("/book/act_list", r -> home(server).getJSONArray("acts"));
        // Name, cover, intro and activity given: the novel is published.
        server.route("/book/publish", r -> {
            JSONObject novel = own(server, r);
            JSONObject cover = JSON.parseObject(r.get("cover"));
            if (r.get("name").trim().isEmpty() || cover == null) {
                throw new StubServer.ApiError(1, "请填写作品名并上传封面");
            }
            novel.put("name", r.get("name"));
            novel.put("intro", r.get("intro"));
            novel.put("cover", cover.getJSONObject("small").getString("url"));
            if (!r.get("act_id").isEmpty() && !novel.getJSONArray("tags").contains(r.get("act_id"))) {
                novel.getJSONArray("tags").add(r.get("act_id"));
            }
            novel.put("published", true);
            JSONObject data = new JSONObject();
            data.put("share_info", share(server, novel));
            return data;
        });

        // The signed-in user's novels, published or not, newest first, PAGE a page.
        server.route("/user/my_create", r -> {
            String uid = server.users.require(r);
            List<JSONObject> entries = new ArrayList<>();
            for (JSONObject novel : novels(server).values()) {
                if (uid.equals(novel.getString("author_id"))) {
                    entries.add(0, item(server, novel, "dnovel_info"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("create_url", "landevan://dnovel_edit");
            return page(data, entries, r.getInt("page", 1));
        });
        // The signed-in user's page: the novels collected, and those written.
        server.route("/user/my_page", r -> {
            String uid = server.users.require(r);
            JSONArray collect = new JSONArray();
            for (String id : collected(server, uid)) {
                collect.add(item(server, novel(server, id)));
            }
            JSONArray create = new JSONArray();
            for (JSONObject novel : novels(server).values()) {
                if (uid.equals(novel.getString("author_id"))) {
                    create.add(item(server, novel, "dnovel_info"));
                }
            }
            JSONObject data = new JSONObject();
            data.put("user", server.users.profile(uid));
            data.put("collect_count", collect.size());
            data.put("collect", collect);
            data.put("create_count", create.size());
            data.put("create_url", "landevan://dnovel_edit");
            data.put("create", create);
            return data;
        });
        // An author: name and head, and the published novels, PAGE after the novel last_id.
        server.route("/user/author_page", r -> {
            JSONObject author = author(server, r.get("author"));
            List<JSONObject> books = new ArrayList<>();
            for (JSONObject novel : published(server)) {
                if (r.get("author").equals(novel.getString("author_id"))) {
                    books.add(novel);
                }
            }
            JSONArray list = new JSONArray();
            boolean after = r.get("last_id").isEmpty();
            for (JSONObject novel : books) {
                if (after && list.size() < PAGE) {
                    list.add(item(server, novel, "dnovel_detail"));
                }
                after |= novel.getString("dnovel_id").equals(r.get("last_id"));
            }
            JSONObject info = new JSONObject();
            info.put("user_name", author.getString("user_name"));
            info.put("headimgurl", url(server, author.getString("headimgurl")));
            JSONObject book = new JSONObject();
            book.put("count", String.valueOf(books.size()));
            book.put("list", list);
            JSONObject data = new JSONObject();
            data.put("authorinfo", info);
            data.put("book", book);
            return data;
        });
    }

    private static JSONObject home(StubServer server) {
        return server.store.object("duihua/home");
    }

    /** Every novel by id: those of the data file, then those written in the app. */
    static Map<String, JSONObject> novels(StubServer server) {
        return server.store.state("duihua/novels", () -> {
            Map<String, JSONObject> novels = new LinkedHashMap<>();
            for (Object o : JSON.parseArray(server.store.array("duihua/novels").toJSONString())) {
                novels.put(((JSONObject) o).getString("dnovel_id"), (JSONObject) o);
            }
            return novels;
        });
    }

    private static List<JSONObject> created(StubServer server) {
        return server.store.state("duihua/created", ArrayList::new);
    }

    private static Map<String, JSONObject> drafts(StubServer server) {
        return server.store.state("duihua/drafts", HashMap::new);
    }

    /** A draft belongs to its user and to the novel and chapter, or to the new work's uuid. */
    private static String draftKey(String uid, StubServer.Request r) {
        return uid + "/" + (r.get("novel_id").isEmpty() || "1".equals(r.get("edit_type"))
                ? r.get("novel_id") + "/" + r.get("uuid") : r.get("novel_id") + "/" + r.get("chapter_id"));
    }

    private static List<JSONObject> published(StubServer server) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject novel : novels(server).values()) {
            if (novel.getBooleanValue("published")) {
                out.add(novel);
            }
        }
        return out;
    }

    static JSONObject novel(StubServer server, String id) throws StubServer.ApiError {
        JSONObject novel = novels(server).get(id);
        if (novel == null) {
            throw new StubServer.ApiError(20001, "作品不存在");
        }
        return novel;
    }

    /** The novel of novel_id, when the signed-in user wrote it. */
    private static JSONObject own(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        JSONObject novel = novel(server, r.get("novel_id"));
        if (!novel.getString("author_id").equals(server.users.require(r))) {
            throw new StubServer.ApiError(20003, "不是你的作品");
        }
        return novel;
    }

    private static int chapterIndex(JSONObject novel, String chapterId) throws StubServer.ApiError {
        JSONArray chapters = novel.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.getJSONObject(i).getString("chapter_id").equals(chapterId)) {
                return i;
            }
        }
        throw new StubServer.ApiError(20002, "章节不存在");
    }

    /** The chapter the editor sends (content: roles by id and lines, as DuiHuaObject writes them). */
    private static JSONObject content(StubServer.Request r) throws StubServer.ApiError {
        JSONObject content = JSON.parseObject(r.get("content"));
        if (content == null || content.getJSONArray("dialog") == null || content.getJSONArray("dialog").isEmpty()) {
            throw new StubServer.ApiError(1, "内容不能为空");
        }
        JSONObject chapter = new JSONObject();
        chapter.put("role", content.getJSONObject("role") == null ? new JSONObject() : content.getJSONObject("role"));
        chapter.put("dialog", content.getJSONArray("dialog"));
        return chapter;
    }

    private static JSONObject channel(StubServer server, String id) throws StubServer.ApiError {
        for (Object o : home(server).getJSONArray("channels")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.ApiError(20004, "频道不存在");
    }

    private static JSONObject tag(StubServer server, String id) throws StubServer.ApiError {
        for (String list : new String[]{"tags", "acts"}) {
            for (Object o : home(server).getJSONArray(list)) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    return (JSONObject) o;
                }
            }
        }
        throw new StubServer.ApiError(20005, "标签不存在");
    }

    /** A writer of the data file, or a user of the app. */
    private static JSONObject author(StubServer server, String uid) {
        JSONObject author = home(server).getJSONObject("authors").getJSONObject(uid);
        if (author == null) {
            JSONObject profile = server.users.profile(uid);
            author = new JSONObject();
            author.put("user_name", profile == null ? "" : profile.getString("nickname"));
            author.put("headimgurl", profile == null ? "" : profile.getString("headimgurl"));
        }
        return author;
    }

    private static String url(StubServer server, String path) {
        return path != null && path.startsWith("/") ? server.url() + path : path;
    }

    private static String readSchema(JSONObject novel, JSONObject chapter) {
        return "landevan://dnovelread?novel_id=" + novel.getString("dnovel_id") + "&chapter_id=" + chapter.getString("chapter_id");
    }

    private static String editSchema(String novelId, String chapterId, String editType) {
        return "landevan://dnovel_edit?novel_id=" + novelId + "&chapter_id=" + chapterId + "&edit_type=" + editType;
    }

    private static String tagSchema(String id) {
        return "landevan://dtaglist?id=" + id;
    }

    private static JSONObject cover(StubServer server, JSONObject novel) {
        JSONObject image = new JSONObject();
        image.put("url", url(server, novel.getString("cover")));
        image.put("w", 60);
        image.put("h", 80);
        JSONObject cover = new JSONObject();
        cover.put("normal", image);
        cover.put("small", image);
        return cover;
    }

    /** A novel as the lists show it (BookItem). */
    private static JSONObject item(StubServer server, JSONObject novel) throws StubServer.ApiError {
        JSONObject author = author(server, novel.getString("author_id"));
        JSONArray chapters = novel.getJSONArray("chapters");
        JSONObject item = new JSONObject();
        item.put("dnovel_id", novel.getString("dnovel_id"));
        item.put("name", novel.getString("name"));
        item.put("intro", novel.getString("intro"));
        item.put("cover", cover(server, novel));
        item.put("type", chapters.size() > 1 ? "2" : "1");
        item.put("is_multi", chapters.size() > 1 ? 1 : 0);
        item.put("read_num", novel.getString("read_num"));
        item.put("comment_num", String.valueOf(comments(server, novel).size()));
        item.put("author", author.getString("user_name"));
        item.put("author_pic", url(server, author.getString("headimgurl")));
        item.put("author_schema", "landevan://dauthor?user_id=" + novel.getString("author_id"));
        item.put("status", novel.getBooleanValue("published") ? "已发布" : "未发布");
        if (!chapters.isEmpty()) {
            JSONObject last = chapters.getJSONObject(chapters.size() - 1);
            item.put("latest_chapter", chapters.size() > 1 ? last.getString("name") : "");
            item.put("schema", readSchema(novel, chapters.getJSONObject(0)));
            item.put("read_schema", readSchema(novel, chapters.getJSONObject(0)));
        }
        item.put("edit_schema", "landevan://dnovel_cover?novel_id=" + novel.getString("dnovel_id"));
        item.put("comment_url", "landevan://dcomment?novel_id=" + novel.getString("dnovel_id"));
        JSONArray tags = new JSONArray();
        for (Object id : novel.getJSONArray("tags")) {
            JSONObject tag = new JSONObject();
            tag.put("tag_id", id);
            tag.put("tag_name", tag(server, (String) id).getString("tag_name"));
            tag.put("tag_schema", tagSchema((String) id));
            tags.add(tag);
        }
        item.put("tag", tags);
        return item;
    }

    /** A novel in a list that opens one of the module's pages of it (dnovel_info, dnovel_detail). */
    private static JSONObject item(StubServer server, JSONObject novel, String page) throws StubServer.ApiError {
        JSONObject item = item(server, novel);
        item.put("schema", "landevan://" + page + "?novel_id=" + novel.getString("dnovel_id"));
        return item;
    }

    /** A channel's entry on the home: the channel's name in the corner, its intro as the name. */
    private static JSONObject channelCard(StubServer server, JSONObject channel) {
        JSONObject image = new JSONObject();
        image.put("url", url(server, channel.getString("icon")));
        JSONObject cover = new JSONObject();
        cover.put("normal", image);
        cover.put("small", image);
        JSONObject item = new JSONObject();
        item.put("type", "1");
        item.put("is_channel", 1);
        item.put("type_desc", channel.getString("name"));
        item.put("name", channel.getString("intro"));
        item.put("cover", cover);
        item.put("schema", "landevan://dchannel?type=" + channel.getString("id"));
        return item;
    }

    /** A hot entry: a picture that opens a novel. */
    private static JSONObject hotCard(StubServer server, JSONObject hot) throws StubServer.ApiError {
        JSONObject novel = novel(server, hot.getString("novel_id"));
        JSONObject image = new JSONObject();
        image.put("url", url(server, hot.getString("cover")));
        image.put("w", hot.getIntValue("w"));
        image.put("h", hot.getIntValue("h"));
        JSONObject cover = new JSONObject();
        cover.put("normal", image);
        cover.put("small", image);
        JSONObject item = new JSONObject();
        item.put("type", "3");
        item.put("name", hot.getString("name"));
        item.put("dnovel_id", novel.getString("dnovel_id"));
        item.put("cover", cover);
        item.put("schema", readSchema(novel, novel.getJSONArray("chapters").getJSONObject(0)));
        return item;
    }

    /** A channel's "create" entry: today's topic, which opens the editor. */
    private static JSONObject createCard(StubServer server, JSONObject channel) {
        JSONObject create = channel.getJSONObject("create");
        JSONObject image = new JSONObject();
        image.put("url", url(server, create.getString("cover")));
        JSONObject cover = new JSONObject();
        cover.put("normal", image);
        cover.put("small", image);
        JSONObject item = new JSONObject();
        item.put("type", "3");
        item.put("name", create.getString("name"));
        item.put("cover", cover);
        item.put("schema", "landevan://dnovel_edit");
        return item;
    }

    private static JSONObject searchBook(StubServer server, JSONObject novel) throws StubServer.ApiError {
        JSONObject item = item(server, novel);
        JSONObject book = new JSONObject();
        book.put("dnovel_id", item.get("dnovel_id"));
        book.put("name", item.get("name"));
        book.put("cover", item.get("cover"));
        book.put("summary", item.get("intro"));
        book.put("author", item.get("author"));
        book.put("authorAvatar", item.get("author_pic"));
        book.put("bookschema", item.get("schema"));
        book.put("authorschema", item.get("author_schema"));
        JSONArray tags = new JSONArray();
        for (Object o : item.getJSONArray("tag")) {
            JSONObject tag = (JSONObject) ((JSONObject) o).clone();
            tag.put("tag_id", Integer.parseInt(tag.getString("tag_id")));
            tags.add(tag);
        }
        book.put("tag_list", tags);
        return book;
    }

    /** A chapter's lines, pictures with the server's address. */
    private static JSONArray lines(StubServer server, JSONObject chapter) {
        JSONArray lines = JSON.parseArray(chapter.getJSONArray("dialog").toJSONString());
        for (Object o : lines) {
            JSONObject line = ((JSONObject) o).getJSONObject("d");
            JSONObject small = line == null || line.getJSONObject("cover") == null ? null : line.getJSONObject("cover").getJSONObject("small");
            if (small != null) {
                small.put("url", url(server, small.getString("url")));
            }
        }
        return lines;
    }

    private static JSONObject role(StubServer server, JSONObject role) {
        JSONObject info = new JSONObject();
        info.put("id", role.getLongValue("id"));
        info.put("name", role.getString("name"));
        info.put("pic", url(server, role.getString("pic")));
        return info;
    }

    private static JSONObject share(StubServer server, JSONObject novel) {
        JSONObject share = new JSONObject();
        share.put("title", novel.getString("name"));
        share.put("desc", novel.getString("intro"));
        share.put("pic", url(server, novel.getString("cover")));
        share.put("url", server.url() + "/h5/duihua?novel_id=" + novel.getString("dnovel_id"));
        return share;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> comments(StubServer server, JSONObject novel) {
        return (List<JSONObject>) (List<?>) novel.getJSONArray("comments");
    }

    private static JSONObject comment(StubServer server, StubServer.Request r, JSONObject c) {
        Map<String, Set<String>> likes = server.store.state("comment/likes", HashMap::new);
        Set<String> liked = likes.getOrDefault(c.getString("id"), new HashSet<>());
        JSONObject author = author(server, c.getString("userid"));
        JSONObject item = new JSONObject();
        item.put("id", c.getString("id"));
        item.put("userid", c.getString("userid"));
        item.put("user_name", author.getString("user_name"));
        item.put("headimgurl", url(server, author.getString("headimgurl")));
        item.put("content", c.getString("content"));
        item.put("time_str", c.getString("time"));
        item.put("zan_num", liked.size());
        item.put("zan", liked.contains(server.users.owner(r)) ? 1 : 0);
        return item;
    }

    private static Set<String> likes(StubServer server, JSONObject novel) {
        Map<String, Set<String>> likes = server.store.state("duihua/likes", HashMap::new);
        return likes.computeIfAbsent(novel.getString("dnovel_id"), k -> new HashSet<>());
    }

    /** The novels a user (or device) collected, the newest first. */
    private static List<String> collected(StubServer server, String owner) {
        Map<String, List<String>> all = server.store.state("duihua/collected", HashMap::new);
        return all.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    private static Set<String> collectors(StubServer server, JSONObject novel) {
        Map<String, List<String>> all = server.store.state("duihua/collected", HashMap::new);
        Set<String> owners = new HashSet<>();
        for (Map.Entry<String, List<String>> e : all.entrySet()) {
            if (e.getValue().contains(novel.getString("dnovel_id"))) {
                owners.add(e.getKey());
            }
        }
        return owners;
    }

    private static JSONObject count(int num) {
        JSONObject data = new JSONObject();
        data.put("num", String.valueOf(num));
        return data;
    }

    /** A list page of entries: the page asked for (from 1), and whether another follows. */
    private static JSONObject page(JSONObject data, List<JSONObject> entries, int page) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(entries.size(), page * PAGE); i++) {
            list.add(entries.get(i));
        }
        data.put("page", page);
        data.put("is_next", page * PAGE < entries.size() ? 1 : 0);
        data.put("list", list);
        return data;
    }
}
