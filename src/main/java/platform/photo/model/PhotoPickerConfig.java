/*
 * Process-wide holder for the activity, fragment and item view classes the album uses. Each getter
 * falls back to a default class while its field is null, so passing null to a setter restores the
 * default. getInstance creates the single instance lazily and takes the class lock only while it
 * is still null.
 */
package platform.photo.model;

import platform.photo.AlbumActivity;
import platform.photo.AlbumFragment;
import platform.photo.widget.PhotoItemView;

/**
 * 图片选择功能的全局配置类。单例模式
 */
public class PhotoPickerConfig {

    private static PhotoPickerConfig instance = null;

    private Class<?> activityClass;

    private Class<?> fragmentClass;

    private Class<?> itemViewClass;

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static PhotoPickerConfig getInstance() {
        if (instance==null) {
            synchronized (PhotoPickerConfig.class) {
                if (instance==null) {
                    instance = new PhotoPickerConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 获取设置的相册activity对应的class，如果没有设置，则使用默认的AlbumActivity
     *
     * @return 用户设置的{@link AlbumActivity}的子类
     */
    public Class<?> getActivityClass() {
        return activityClass != null? activityClass : AlbumActivity.class;
    }

    /**
     * 设置自定义的相册activity对应的class
     *
     * @param activityClass 继承自{@link AlbumActivity}的类
     */
    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    /**
     * 获取设置的相册fragment对应的class，如果未设置，则使用默认的AlbumFragment
     *
     * @return 用户设置的{@link AlbumFragment}的子类
     */
    public Class<?> getFragmentClass() {
        return fragmentClass != null ? fragmentClass : AlbumFragment.class;
    }

    /**
     * 设置自定义的相册fragment对应的class
     *
     * @param fragmentClass 继承自{@link AlbumFragment}的类
     */
    public void setFragmentClass(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * 获取设置的相册item显示View
     *
     * @return 返回相册item显示View
     */
    public Class<?> getItemViewClass() {
        return itemViewClass != null ? itemViewClass : PhotoItemView.class;
    }

    /**
     * 设置相册item的view显示
     *
     * @param photoItemViewClass 相册item显示
     */
    public void setItemViewClass(Class<?> photoItemViewClass) {
        this.itemViewClass = photoItemViewClass;
    }
}
