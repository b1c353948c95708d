/*
 * Holds one integer resource identifier constant, view_tree_lifecycle_owner.
 */
package androidx.lifecycle.runtime;

public final class R$id {

        public static final int view_tree_lifecycle_owner = 2131363255;
    }
