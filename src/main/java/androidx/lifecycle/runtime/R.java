package androidx.lifecycle.runtime;

public final class R {
    public abstract static class id {
        public static int view_tree_lifecycle_owner = 2131362379;
    }
}
