/*
 * ImageView that carries a PhotoEntry next to its image; setItem only stores the entry and changes
 * nothing on screen.
 */
package platform.photo.widget;

import android.content.Context;
import android.widget.ImageView;

import platform.photo.model.PhotoEntry;

public class PhotoPreviewItemView extends ImageView {
    private PhotoEntry item;

    public PhotoPreviewItemView(Context context) {
        super(context);
    }

    public PhotoEntry getItem() {
        return item;
    }

    public void setItem(PhotoEntry item) {
        this.item = item;
    }
}
