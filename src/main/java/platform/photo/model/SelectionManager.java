/*
 * Process-wide store of the photo entries being browsed and the index of the current one, shared
 * through a lazily created singleton. setItems copies the given entries into one list that lives
 * as long as the instance, getItems hands out that same list, and reset empties it and sets the
 * index back to 0. The index is stored as given, with no check against the list size.
 */
package platform.photo.model;

import java.util.ArrayList;
import java.util.List;

public class SelectionManager {

    private static SelectionManager instance;

    private int selectedIndex = 0;
    private List<PhotoEntry> items = new ArrayList<>();

    private SelectionManager() {

    }

    public static SelectionManager getInstance() {
        if (instance == null) {
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new SelectionManager();
                }
            }
        }
        return instance;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public List<PhotoEntry> getItems() {
        return items;
    }

    public void setItems(List<PhotoEntry> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void reset() {
        selectedIndex = 0;
        items.clear();
    }
}
