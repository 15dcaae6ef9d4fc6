// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not served): finds a layout's views by their
// "layout/..._0" / "binding_N" tags or ids, binds included layouts, observes LiveData fields and reruns executeBindings.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final LiveDataListener[] mLocalFieldObservers;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleObserver mOnStartListener;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private boolean mInLiveDataRegisterObserver;
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // A non-null argument that is not a DataBindingComponent becomes null in this stub, unlike
        // the library, which throws IllegalArgumentException.
        mBindingComponent = bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
        mRoot = root;
        mLocalFieldObservers = new LiveDataListener[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Returns false for every variable unless a subclass overrides it; in the library this method
     * is abstract.
     */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** No observer can register on this stand-in, so a property change only needs the rebind the caller requests. */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected void setRootTag(View view) {
        // Keeps the binding in a static weak map, not in the view's R.id.dataBinding tag as the
        // library does, so getTag(R.id.dataBinding) on the root gives null here. getBinding reads
        // the same map.
        BINDINGS.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.mContainingBinding = this;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycleOwner == owner) return;
        if (mLifecycleOwner != null) mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        mLifecycleOwner = owner;
        if (owner != null) {
            if (mOnStartListener == null) mOnStartListener = new OnStartListener(this);
            owner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataListener listener : mLocalFieldObservers) {
            if (listener != null) listener.observe();
        }
    }

    /** Runs the pending bindings now (on the binding that contains this one, if any). */
    public void executePendingBindings() {
        if (mContainingBinding == null) executeBindingsInternal();
        else mContainingBinding.executePendingBindings();
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) return;
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Schedules executePendingBindings on the main thread; waits for ON_START when the lifecycle owner is not started. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) return;
            mPendingRebind = true;
        }
        // Posts to a main-looper Handler, whereas the library on API 16 and up waits for the next
        // Choreographer frame, so here the rebind runs when the looper reaches it.
        MAIN.post(mRebindRunnable);
    }

    /**
     * Only LiveData fields can be watched here; the library's updateRegistration overloads for
     * Observable objects, lists and maps are absent from this stub.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        mInLiveDataRegisterObserver = true;
        try {
            LiveDataListener listener = mLocalFieldObservers[localFieldId];
            if (observable == null) {
                if (listener == null) return false;
                listener.unregister();
                mLocalFieldObservers[localFieldId] = null;
                return true;
            }
            if (listener != null) {
                if (listener.target == observable) return false;
                listener.unregister();
            }
            listener = new LiveDataListener(this, localFieldId, observable);
            mLocalFieldObservers[localFieldId] = listener;
            listener.observe();
            return true;
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private void handleFieldChange(int localFieldId, Object object) {
        if (mInLiveDataRegisterObserver) return;
        if (onFieldChange(localFieldId, object, 0)) requestRebind();
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /** Finds the views of a bound layout: slot N takes the view tagged "binding_N" (or the root's "layout/..._N"), the
     * views listed in viewsWithIds by id, and the binding of each include named in includes. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent component, View view, Object[] bindings, IncludedLayouts includes,
                                    SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) return;
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int indexInIncludes = -1;
        boolean isBound = false;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = trailingNumber(tag);
        } else if (tag != null && tag.startsWith("binding_")) {
            index = trailingNumber(tag);
        }
        if (index >= 0 && index < bindings.length) {
            if (bindings[index] == null) bindings[index] = view;
            indexInIncludes = includes == null ? -1 : index;
            isBound = true;
        }
        if (!isBound && viewsWithIds != null && view.getId() > 0) {
            int i = viewsWithIds.get(view.getId(), -1);
            if (i >= 0 && bindings[i] == null) bindings[i] = view;
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        int minInclude = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            boolean isInclude = false;
            if (indexInIncludes >= 0 && child.getTag() instanceof String) {
                String childTag = (String) child.getTag();
                if (childTag.endsWith("_0") && childTag.startsWith("layout") && childTag.indexOf('/') > 0) {
                    int includeIndex = findIncludeIndex(childTag, minInclude, includes, indexInIncludes);
                    if (includeIndex >= 0) {
                        isInclude = true;
                        minInclude = includeIndex + 1;
                        int slot = includes.indexes[indexInIncludes][includeIndex];
                        int layoutId = includes.layoutIds[indexInIncludes][includeIndex];
                        bindings[slot] = DataBindingUtil.bind(component, child, layoutId);
                    }
                }
            }
            if (!isInclude) mapBindings(component, child, bindings, includes, viewsWithIds, false);
        }
    }

    private static int findIncludeIndex(String tag, int minInclude, IncludedLayouts included, int includedIndex) {
        String layoutName = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
        String[] layouts = included.layouts[includedIndex];
        if (layouts == null) return -1;
        for (int i = minInclude; i < layouts.length; i++) {
            if (layoutName.equals(layouts[i])) return i;
        }
        return -1;
    }

    private static int trailingNumber(String tag) {
        int start = tag.lastIndexOf('_') + 1;
        if (start <= 0 || start == tag.length()) return -1;
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') return -1;
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /** The layouts included (by &lt;include&gt;) inside each bound view: their names, binding slots and layout ids. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /** Watches one LiveData field for the binding's lifecycle owner (nothing is observed without an owner). */
    private static class LiveDataListener implements androidx.lifecycle.Observer<Object> {
        final ViewDataBinding binding;
        final int localFieldId;
        final LiveData<?> target;

        LiveDataListener(ViewDataBinding binding, int localFieldId, LiveData<?> target) {
            this.binding = binding;
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @SuppressWarnings("unchecked")
        void observe() {
            target.removeObserver((androidx.lifecycle.Observer) this);
            LifecycleOwner owner = binding.mLifecycleOwner;
            if (owner != null) ((LiveData<Object>) target).observe(owner, this);
        }

        @SuppressWarnings("unchecked")
        void unregister() {
            target.removeObserver((androidx.lifecycle.Observer) this);
        }

        @Override
        public void onChanged(Object value) {
            binding.handleFieldChange(localFieldId, target);
        }
    }

    /** Runs the bindings that waited for the lifecycle owner to start. */
    static class OnStartListener implements LifecycleObserver {
        /**
         * A strong reference, where the library's listener holds the binding weakly, so the
         * owner's lifecycle keeps this binding reachable until setLifecycleOwner removes the
         * observer.
         */
        private final ViewDataBinding binding;

        OnStartListener(ViewDataBinding binding) {
            this.binding = binding;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            binding.executePendingBindings();
        }
    }
}
