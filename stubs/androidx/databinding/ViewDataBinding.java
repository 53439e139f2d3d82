// Stand-in for the data-binding runtime's ViewDataBinding (not served here): the binding classes in
// databinding/ are written by hand against it, one per layout, and built from their root view.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Only stored here. The library's version also makes bound LiveData refresh the views.
        lifecycleOwner = owner;
    }

    /** Sets a layout variable (an item's model); false when the layout has none. */
    public boolean setVariable(int variableId, Object value) {
        // Always false here, and the value is dropped. The library's generated bindings set their
        // layout variables.
        return false;
    }

    /** Inflates the layout and builds its binding class, named after it (item_sign: databinding.ItemSignBinding). */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        StringBuilder name = new StringBuilder(view.getContext().getPackageName()).append(".databinding.");
        for (String part : view.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(name.append("Binding").toString()).getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
