/*
 * Immutable snapshot of one MediaStore row. fromCursor reads the id, file path, display name and
 * date added from the cursor's current row, and PROJECTION lists exactly those columns, so a query
 * that uses it returns what fromCursor needs.
 */
package platform.photo.model;

import android.database.Cursor;
import android.provider.MediaStore;

public class MediaItem {

    public static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
    };

    public final long id;
    public final String path;
    public final String displayName;
    public final long dateAdded;

    private MediaItem(long id, String path, String displayName, long dateAdded) {
        this.id = id;
        this.path = path;
        this.displayName = displayName;
        this.dateAdded = dateAdded;
    }

    /**
     * The cursor must sit on a row that contains all four columns; columns are looked up by name,
     * so their order in the query does not matter.
     */
    public static MediaItem fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));

        return new MediaItem(id, path, displayName, dateAdded);
    }
}
