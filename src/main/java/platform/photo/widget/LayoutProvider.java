package platform.photo.widget;

/**
 * A screen or view that inflates its own layout.
 */
public interface LayoutProvider {
    int getLayoutId();
}
