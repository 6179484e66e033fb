/*
 * Parses the answer's JSON data into the type a subclass binds to T, resolved by reflection, and
 * hands the result to success.
 */
package platform.http.responsehandler;

import platform.http.JsonData;

/**
 * Hands the answer's data to success as a T.
 */
public abstract class JsonResponseHandler<T> extends ResponseHandler {

    @Override
    protected Object parseData(JsonData data) {
        return parse(data, typeArgument(JsonResponseHandler.class));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccessData(Object data) {
        success((T) data);
    }

    public abstract void success(T data);
}
