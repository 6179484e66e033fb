/*
 * Sits between HttpCallback and the typed callbacks. Subclasses find their target type with
 * typeArgument and decode JSON through parse or parseList. Failures are wrapped in a FailedResult
 * and routed through failed, which a subclass may override before the parent's default failure
 * handling runs.
 */
package platform.http.responsehandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.JsonData;
import platform.http.callback.HttpCallback;
import platform.http.response.HttpResponse;
import platform.http.result.FailedResult;

/**
 * A callback that reads the answer's data as the type its subclass names, and sees a failure
 * as a FailedResult.
 */
public abstract class ResponseHandler extends HttpCallback {

    @Override
    protected void onFailure(HttpResponse response) {
        // Every failure passes through failed, so overriding failed alone changes failure
        // handling; calling super.failed keeps the default.
        failed(new FailedResult(response));
    }

    protected void failed(FailedResult r) {
        // Unwraps the response so the parent's onFailure sees the original object.
        super.onFailure(r.response);
    }

    /**
     * The type that the generic class {@code base} is given by this object's class.
     */
    protected Type typeArgument(Class<?> base) {
        // Maps each type variable met on the way up to its binding, so a variable bound by a lower
        // class through an intermediate generic class still resolves to a concrete type.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        // base must be an ancestor of the runtime class for this walk to stop.
        while (c != base) {
            Type sup = c.getGenericSuperclass();
            c = c.getSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = c.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    // Example: A extends B<String> and B<X> extends JsonCallback<X>. At B the map
                    // gets X→String. At JsonCallback, T looks up X and gets String.
                    bound.put(vars[i], bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
                }
            }
        }
        // A raw subclass never adds a parameterized superclass, so the result is null.
        return bound.get(base.getTypeParameters()[0]);
    }

    protected static Object parse(JsonData data, Type type) {
        // Null data gives null instead of an error.
        return data == null ? null : JSON.parseObject(data.json, type);
    }

    protected static Object parseList(JsonData data, Type elementType) {
        // Builds the type ArrayList<elementType>, so fastjson creates a typed list.
        Object list = parse(data, new ParameterizedTypeImpl(new Type[]{elementType}, null, ArrayList.class));
        // parseList never returns null: missing data or a JSON null becomes an empty list.
        return list == null ? new ArrayList<>() : list;
    }
}
