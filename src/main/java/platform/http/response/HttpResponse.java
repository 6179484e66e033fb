package platform.http.response;

/**
 * What a request ended with, handed to the callback on the main thread. A callback that shows
 * its own message marks it handled, so the default error report stays quiet.
 */
public abstract class HttpResponse {

    private boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setErrorHandled(boolean handled) {
        setHandled(handled);
    }
}
