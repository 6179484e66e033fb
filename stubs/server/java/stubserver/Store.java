// Part of the server stand-in: its data. The data files are read once from the class path
// (stubs/server/data); what the app posts is kept here in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Store {

    private final Map<String, Object> files = new HashMap<>();

    /** Per-area state that the routes keep, by name. */
    public final Map<String, Object> state = new HashMap<>();

    /** A data file (stubs/server/data/NAME.json) as parsed JSON. */
    public Object file(String name) {
        Object data = files.get(name);
        if (data == null) {
            try (InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + name + ".json")) {
                if (in == null) {
                    throw new IllegalStateException("no data file " + name);
                }
                data = JSON.parse(new String(StubServer.readAll(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            files.put(name, data);
        }
        return data;
    }

    public JSONObject object(String name) {
        return (JSONObject) file(name);
    }

    public JSONArray array(String name) {
        return (JSONArray) file(name);
    }

    /** State kept under a name, made by the supplier on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(String name, java.util.function.Supplier<T> make) {
        return (T) state.computeIfAbsent(name, k -> make.get());
    }
}
