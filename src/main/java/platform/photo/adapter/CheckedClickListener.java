package platform.photo.adapter;

import android.view.View;

import java.util.Set;

import platform.photo.model.MediaItem;
import platform.photo.widget.PhotoItemView;

/**
 * A tap on a photo's check mark: selects the photo, or unselects it if it was selected.
 */
class CheckedClickListener implements View.OnClickListener {
    private final AlbumAdapter adapter;

    CheckedClickListener(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PhotoItemView itemView = (PhotoItemView) v;
        MediaItem item = itemView.get();
        Set<MediaItem> selected = adapter.getSelected();
        if (!selected.remove(item)) {
            selected.add(item);
        }
        itemView.setIsChecked(selected.contains(item));
    }
}
