package platform.http.callback;

/**
 * A JsonCallback, named for the uploads that first used it.
 */
public abstract class UploadCallback<T> extends JsonCallback<T> {
}
