// Part of the server stand-in: the paths of app config, splash, home config, red dots and push
// binding (start), and the uploads of offline logs.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ConfigRoutes {

    static void install(StubServer server) {
        // The app config, kept in the store so that a test may change it (a splash picture, say).
        server.route("/v2/config/app", r -> {
            JSONObject config = server.store.state("config/app", () -> server.store.object("config/app"));
            config.put("h5_website", server.url() + "/h5");
            // the voice pack of read-aloud, zips of the engine's libraries and voice data (data/voice)
            JSONObject voice = new JSONObject();
            voice.put("sv", "1.0.0");
            voice.put("so_url", server.url() + "/voice/tts_so.zip");
            voice.put("data_url", server.url() + "/voice/tts_data.zip");
            config.put("voice_packet_info", voice);
            return config;
        });
        // The home config: bottom tags, the red dots not yet read by this user or device.
        server.route("/v2/config/home", r -> {
            Set<String> read = readDots(server, r);
            JSONObject home = (JSONObject) server.store.object("config/home").clone();
            JSONArray dots = new JSONArray();
            for (Object dot : home.getJSONArray("reddots")) {
                if (!read.contains(((JSONObject) dot).getString("id"))) {
                    dots.add(dot);
                }
            }
            home.put("reddots", dots);
            return home;
        });
        server.route("/v2/reddot/read", r -> {
            readDots(server, r).add(r.get("id"));
            return null;
        });
        server.route("/v2/push/bind", r -> {
            Map<String, String[]> tokens = server.store.state("config/push", HashMap::new);
            tokens.put(server.users.owner(r), new String[]{r.get("push_token"), r.get("apns_token")});
            return null;
        });
        // Offline logs (platform.offlinelog): the zipped log file of each upload, kept in order.
        server.route("/upload/log", r -> {
            byte[] file = r.files.get("file");
            if (file == null) {
                throw new StubServer.ApiError(10006, "no file");
            }
            server.store.<List<byte[]>>state("log/files", ArrayList::new).add(file);
            return null;
        });
    }

    private static Set<String> readDots(StubServer server, StubServer.Request r) {
        Map<String, Set<String>> read = server.store.state("config/reddots", HashMap::new);
        return read.computeIfAbsent(server.users.owner(r), k -> new HashSet<>());
    }
}
