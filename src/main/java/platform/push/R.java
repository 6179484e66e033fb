package platform.push;

public final class R{

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0c0001;
    }

    public static final class drawable {
        private drawable() {}
        public static final int icon = 0x7f060144;
        public static final int icon_push_default = 0x7f0601b4;
    }

    private R() {}
}
