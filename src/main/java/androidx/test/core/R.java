package androidx.test.core;

public final class R {

    public static final class id {
        private id() {
        }
        public static final int view_tree_lifecycle_owner = 2131362726;
    }
    public static final class style {
        private style() {
        }
        public static final int WhiteBackgroundDialogTheme = 2131952181;
        public static final int WhiteBackgroundTheme = 2131952182;
    }

    private R() {
    }
}
