package platform.photo;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int camera_crop = 0x7f06005a;
        public static final int filtershow_button_background = 0x7f060114;
        public static final int filtershow_button_selected_background = 0x7f060115;
        public static final int geometry_shadow = 0x7f06011a;
        public static final int ic_menu_savephoto = 0x7f060142;
        public static final int ic_menu_savephoto_disabled = 0x7f060143;
        public static final int menu_save_photo = 0x7f060213;
        public static final int photo_ic_back_grey = 0x7f06021c;
        public static final int photo_ic_back_white = 0x7f06021d;
        public static final int photo_ic_capture_photo = 0x7f06021e;
        public static final int photo_ic_checked = 0x7f06021f;
        public static final int photo_ic_unchecked = 0x7f060220;
        public static final int shape_album_btn_confirm_bg = 0x7f060276;
        public static final int shape_album_btn_confirm_bg_disabled = 0x7f060277;
        public static final int shape_album_btn_confirm_bg_enabled = 0x7f060278;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int crop_indicator_size = 0x7f05000a;
        public static final int crop_min_side = 0x7f05000b;
        public static final int crop_touch_tolerance = 0x7f05000c;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f05000d;
        public static final int preview_margin = 0x7f05000e;
        public static final int shadow_margin = 0x7f050010;
        public static final int wp_selector_dash_length = 0x7f050019;
        public static final int wp_selector_off_length = 0x7f05001a;

        private dimen() {
        }
    }

    public static final class color {
        public static final int black = 0x7f040015;
        public static final int btn_confirm = 0x7f040016;
        public static final int btn_confirm_disabled = 0x7f040017;
        public static final int crop_shadow_color = 0x7f04005b;
        public static final int crop_shadow_wp_color = 0x7f04005c;
        public static final int crop_wp_markers = 0x7f04005d;
        public static final int photo_background = 0x7f04005f;
        public static final int photo_dark_gray_text = 0x7f040060;
        public static final int photo_light_gray = 0x7f040061;
        public static final int white = 0x7f0400ad;

        private color() {
        }
    }

    public static final class layout {
        public static final int activity_album = 0x7f090001;
        public static final int activity_crop = 0x7f090012;
        public static final int filtershow_actionbar = 0x7f09008f;
        public static final int fragment_album = 0x7f09009b;
        public static final int photo_activity_photo_preview = 0x7f090100;
        public static final int photo_fragment_photo_preview = 0x7f090101;
        public static final int widget_capture_item_view = 0x7f090154;
        public static final int widget_photo_image_view = 0x7f090155;

        private layout() {
        }
    }

    public static final class id {
        public static final int btn_confirm = 0x7f070034;
        public static final int cropView = 0x7f070084;
        public static final int filtershow_done = 0x7f0700d2;
        public static final int fl_bottom_bar = 0x7f0700e0;
        public static final int fl_container = 0x7f0700e1;
        public static final int item_touch_helper_previous_elevation = 0x7f07016b;
        public static final int iv_checked = 0x7f07017d;
        public static final int iv_left = 0x7f07019d;
        public static final int iv_right = 0x7f0701d1;
        public static final int loading = 0x7f07025f;
        public static final int mainPanel = 0x7f070272;
        public static final int mainView = 0x7f070273;
        public static final int pv = 0x7f070312;
        public static final int rv = 0x7f070399;
        public static final int tv_left = 0x7f0704c4;
        public static final int tv_right = 0x7f07054d;
        public static final int tv_title = 0x7f070594;
        public static final int vp = 0x7f0705f3;

        private id() {
        }
    }

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_layoutManager = 0x00000001;
        public static final int RecyclerView_reverseLayout = 0x00000002;
        public static final int RecyclerView_spanCount = 0x00000003;
        public static final int RecyclerView_stackFromEnd = 0x00000004;
        public static final int[] RecyclerView = {
                0x010100c4, 0x7f030012, 0x7f030048, 0x7f03004e,
                0x7f030050
        };

        private styleable() {
        }
    }

    public static final class string {
        public static final int album = 0x7f0c0000;
        public static final int back = 0x7f0c0021;
        public static final int cancel = 0x7f0c0023;
        public static final int cannot_load_image = 0x7f0c0024;
        public static final int done = 0x7f0c002b;
        public static final int save = 0x7f0c0055;
        public static final int select_image = 0x7f0c0056;
        public static final int setting_wallpaper = 0x7f0c0057;

        private string() {
        }
    }

    public static final class attr {
        public static final int layoutManager = 0x7f030012;
        public static final int reverseLayout = 0x7f030048;
        public static final int spanCount = 0x7f03004e;
        public static final int stackFromEnd = 0x7f030050;

        private attr() {
        }
    }

}
