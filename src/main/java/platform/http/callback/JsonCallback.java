/*
 * Turns a successful answer's JSON data into the type a subclass binds to T, found by reflection
 * on the class chain, and passes it to onSuccess.
 */
package platform.http.callback;

import platform.http.JsonData;
import platform.http.responsehandler.ResponseHandler;

/**
 * Hands the answer's data to onSuccess as a T.
 */
public abstract class JsonCallback<T> extends ResponseHandler {

    @Override
    protected Object parseData(JsonData data) {
        return parse(data, typeArgument(JsonCallback.class));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccessData(Object data) {
        onSuccess((T) data);
    }

    public abstract void onSuccess(T data);
}
