package platform.http.callback;

/**
 * A callback that needs no data: onSuccess on success, onComplete when the request is over.
 */
public abstract class HttpCallback2 extends HttpCallback {

    @Override
    protected void onSuccessData(Object data) {
        onSuccess();
    }

    public void onSuccess() {
    }

    @Override
    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }
}
