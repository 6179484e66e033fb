package platform.http.responsehandler;

import platform.http.JsonData;

/**
 * A JsonResponseHandler for answers whose data may come as an empty list instead of an object:
 * success then gets null.
 */
public abstract class AmbJsonResponseHandler<T> extends JsonResponseHandler<T> {

    @Override
    protected Object parseData(JsonData data) {
        return data == null || data.isArray() ? null : super.parseData(data);
    }
}
