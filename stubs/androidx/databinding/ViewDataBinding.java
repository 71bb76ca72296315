// Stand-in for androidx's ViewDataBinding: holds the root view and fills binding slots from view ids.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    public final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // bindingComponent and localFieldCount are ignored here, while androidx keeps the
        // component and makes one listener slot per local field.
        this.root = root;
    }

    /** Puts the root in slot 0 and every view whose id is mapped into its slot. */
    protected static void mapBindings(DataBindingComponent component, View view, Object[] bindings, SparseIntArray viewIds, boolean isRoot) {
        int slot = isRoot ? 0 : viewIds.get(view.getId(), -1);
        if (slot >= 0) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(component, group.getChildAt(i), bindings, viewIds, false);
            }
        }
    }

    /** Runs the pending bindings. */
    public abstract void executeBindings();

    /** Whether bindings are pending. */
    public abstract boolean hasPendingBindings();

    /** Requests a rebind; this stand-in runs it at once. */
    protected void requestRebind() {
        executeBindings();
    }
}
