package platform.http.callback;

import java.util.ArrayList;

import platform.http.JsonData;
import platform.http.responsehandler.ResponseHandler;

/**
 * Hands the answer's data, a JSON array, to onSuccess as a list of T.
 */
public abstract class ListCallback<T> extends ResponseHandler {

    @Override
    protected Object parseData(JsonData data) {
        return parseList(data, typeArgument(ListCallback.class));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccessData(Object data) {
        onSuccess((ArrayList<T>) data);
    }

    public abstract void onSuccess(ArrayList<T> data);
}
