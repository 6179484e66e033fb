package platform.http;

/**
 * The "data" member of a server answer, kept as its JSON text until a callback turns it into
 * the type it expects.
 */
public class JsonData {

    public final String json;

    public JsonData(String json) {
        this.json = json;
    }

    public boolean isArray() {
        return json.startsWith("[");
    }
}
