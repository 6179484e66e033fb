package platform.http.responsehandler;

/**
 * Only tells success from failure; the answer's data is not read.
 */
public abstract class SimpleJsonResponseHandler extends ResponseHandler {

    @Override
    protected void onSuccessData(Object data) {
        success();
    }

    public abstract void success();
}
