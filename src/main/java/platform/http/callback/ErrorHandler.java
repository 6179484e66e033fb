package platform.http.callback;

/**
 * Gets the failures that no callback handled; returns true when it dealt with one.
 */
public interface ErrorHandler {

    boolean handleError(int code, String message, String path);
}
