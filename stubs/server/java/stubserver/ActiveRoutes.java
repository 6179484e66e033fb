// Part of the server stand-in: the paths of jump targets, web shell pages, activities and guides.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ActiveRoutes {

    static void install(StubServer server) {
        // Reading and listening time, reported as base64 of "s=..&e=..&n=..&t=<ms>" (ActiveTimer, ActiveRecorder)
        server.route("/readingprogram/sent", r -> addTime(server, r));
        server.route("/readingprogram/listen_sent", r -> addTime(server, r));
        // The reading plan (data/active/readplan.json) against the time reported; getmyreadingaward=1 takes the reward
        server.route("/readingprogram/myreading", r -> readPlan(server, r));
        // A cash packet (data/active/cash_packet.json by packet_id), with what sharing it doubles it to
        server.route("/wallet/get_cash_packet", r -> {
            JSONObject packet = server.store.object("active/cash_packet").getJSONObject(r.get("packet_id"));
            if (packet == null) {
                throw new StubServer.ApiError(40001, "红包不存在");
            }
            JSONObject out = JSON.parseObject(packet.toJSONString());
            out.getJSONObject("share_info").put("url", server.url() + packet.getJSONObject("share_info").getString("url"));
            return out;
        });
        // The share bag (the app config's share_bag_request_url): each user or device takes it once
        server.route("/active/share_bag", r -> {
            JSONObject bag = (JSONObject) server.store.object("active/share_bag").clone();
            bag.put("link", server.url() + bag.getString("link"));
            if (!server.store.<Set<String>>state("active/share_bag", HashSet::new).add(server.users.owner(r))) {
                bag.put("money", "0");
                bag.put("is_jump", 0);
            }
            return bag;
        });
    }

    /** Minutes of reading and listening reported, by user or device. */
    static Map<String, Long> readTime(StubServer server) {
        return server.store.state("active/read_time", HashMap::new);
    }

    private static Object addTime(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        String sent = new String(Base64.getMimeDecoder().decode(r.get("sent")), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        for (String pair : sent.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        long ms;
        try {
            ms = Long.parseLong(fields.get("t"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(40002, "时长有误");
        }
        readTime(server).merge(server.users.owner(r), ms, Long::sum);
        return null;
    }

    private static Object readPlan(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        String owner = server.users.owner(r);
        long minutes = readTime(server).getOrDefault(owner, 0L) / 60000;
        Set<String> awarded = server.store.state("active/read_awarded", HashSet::new);
        JSONObject plan = server.store.object("active/readplan");
        JSONObject out = new JSONObject(true);
        JSONArray programs = new JSONArray();
        int unclaimed = 0;
        for (Object o : plan.getJSONArray("read_program")) {
            JSONObject program = (JSONObject) ((JSONObject) o).clone();
            boolean reached = minutes >= program.getIntValue("minutes");
            String key = owner + "/" + program.getIntValue("minutes");
            if (reached && "1".equals(r.get("getmyreadingaward")) && awarded.add(key)) {
                out.put("toast", "已领取" + program.getString("text_duration"));
            }
            if (reached && !awarded.contains(key)) {
                unclaimed++;
            }
            program.remove("minutes");
            program.put("status", reached ? 1 : 0);
            programs.add(program);
        }
        out.put("myreading", minutes);
        out.put("listen_text", plan.getString("listen_text"));
        out.put("regulation", plan.getString("regulation"));
        out.put("read_program", programs);
        JSONObject btn = new JSONObject();
        btn.put("status", unclaimed > 0 ? 1 : 0);
        btn.put("text", unclaimed > 0 ? "领取奖励" : "继续阅读");
        out.put("btn", btn);
        JSONArray books = new JSONArray();
        for (Object id : plan.getJSONArray("rec_book")) {
            JSONObject book = server.books.get(String.valueOf(id));
            JSONObject rec = new JSONObject(true);
            for (String key : new String[]{"novel_id", "novel_name", "pic", "tag_name", "author_name", "summary", "schema"}) {
                rec.put(key, book.get(key));
            }
            books.add(rec);
        }
        out.put("rec_book", books);
        return out;
    }
}
