/*
 * parseResponse turns each OkHttp reply into one of three kinds: HttpError for a non-2xx status,
 * HttpResult for a parsed answer, and HttpFailure when parsing throws. Subclasses hook into
 * success at parseData and onSuccessData, and into failure at the onFailure, onErrorResult and
 * onError levels. Failures that reach report go to one ErrorHandler shared by all callbacks. The
 * response is then marked handled, so the same response is reported only once.
 */
package platform.http.callback;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import platform.http.JsonData;
import platform.http.error.HttpError;
import platform.http.response.HttpResponse;
import platform.http.response.HttpResponse2;
import platform.http.response.HttpResult;
import platform.http.result.HttpFailure;

/**
 * The base of every request callback. HttpClient calls onStart, then parseResponse on OkHttp's
 * thread, then onResult on the main thread: a success goes to the subclass, a failure to
 * onFailure, and what no override handled to the ErrorHandler; onFinish comes last either way.
 */
public abstract class HttpCallback {

    /**
     * Static, so one handler serves every callback instance.
     */
    private static ErrorHandler errorHandler;

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public HttpResponse parseResponse(Call call, Response response) throws IOException {
        String url = call.request().url().toString();
        ResponseBody body = response.body();
        // string() reads the whole body, so it is read here only once and passed on as text.
        String text = body == null ? "" : body.string();
        // A non-2xx status gives an HttpError whose message is just the code, such as "HTTP 404";
        // the body text is dropped.
        if (!response.isSuccessful()) {
            HttpError error = new HttpError();
            error.url = url;
            error.exception = new IOException("HTTP " + response.code());
            return error;
        }
        try {
            HttpResult result = JSON.parseObject(text, HttpResult.class);
            result.url = url;
            if (result.isSuccess()) {
                result.value = parseData(result.data);
            }
            return result;
        } catch (RuntimeException e) {
            HttpFailure failure = new HttpFailure();
            failure.url = url;
            failure.request = url;
            failure.response = text;
            failure.exception = e;
            return failure;
        }
    }

    /**
     * Turns the data of a successful answer into what onSuccess takes; runs on OkHttp's thread.
     */
    protected Object parseData(JsonData data) {
        return null;
    }

    /**
     * Gets the parsed data of a successful answer.
     */
    protected void onSuccessData(Object data) {
    }

    public void onResult(HttpResponse response) {
        handleResponse(response);
        onFinish();
    }

    protected void handleResponse(HttpResponse response) {
        // Only a successful HttpResult reaches onSuccessData; HttpError, HttpFailure and failed
        // results go to onFailure.
        if (response instanceof HttpResult && ((HttpResult) response).isSuccess()) {
            onSuccessData(((HttpResult) response).value);
        } else {
            onFailure(response);
        }
    }

    /**
     * An override that skips super here, or in the methods this calls, also skips report, so the
     * ErrorHandler never sees that failure.
     */
    protected void onFailure(HttpResponse response) {
        if (response instanceof HttpResult) {
            onFailure((HttpResult) response);
        } else {
            if (response instanceof HttpFailure) {
                onJsonParseFailed((HttpFailure) response);
            }
            onError(response);
        }
    }

    public void onFailure(HttpResponse2 response) {
        // Only casts the response back so the HttpResponse dispatch handles it.
        onFailure((HttpResponse) response);
    }

    protected void onFailure(HttpResult result) {
        onErrorResult(result);
    }

    protected void onErrorResult(HttpResult result) {
        report(result);
    }

    protected void onError(HttpResponse response) {
        onError();
        report(response);
    }

    protected void onError() {
    }

    protected void onJsonParseFailed(HttpFailure error) {
    }

    private static void report(HttpResponse response) {
        if (response.isHandled()) {
            return;
        }
        response.setHandled(true);
        // Responses other than HttpResult get code -1 and the message "网络错误".
        int code = response instanceof HttpResult ? ((HttpResult) response).code : -1;
        String message = response instanceof HttpResult ? ((HttpResult) response).msg : "网络错误";
        String url = response instanceof HttpResponse2 ? ((HttpResponse2) response).url : null;
        // Only the path is passed on, without host or query string.
        String path = url == null ? "" : Uri.parse(url).getPath();
        // Falls back to a warning log when no handler is set or the handler returns false.
        if (errorHandler == null || !errorHandler.handleError(code, message, path)) {
            Log.w("http", code + " " + message + " " + url);
        }
    }
}
