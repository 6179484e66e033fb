/*
 * Immutable pair of a photo path and an optional drawable; both factories go through the private
 * constructor, and the one-argument form leaves drawable null.
 */
package platform.photo.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class PhotoEntry {

    @NonNull
    public final String path;
    @Nullable
    public final Drawable drawable;

    private PhotoEntry(@NonNull String path, @Nullable Drawable drawable) {
        this.path = path;
        this.drawable = drawable;
    }

    public static PhotoEntry create(@NonNull String path) {
        return new PhotoEntry(path, null);
    }

    public static PhotoEntry create(@NonNull String path, @Nullable Drawable drawable) {
        return new PhotoEntry(path, drawable);
    }
}
