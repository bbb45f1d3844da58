// Stand-in for android.arch.lifecycle LiveData (lifecycle "livedata" library, not served in a usable form):
// holds a value and hands each new value to its observers while their LifecycleOwner is at least STARTED
// (an observer that becomes active gets the latest value); observers are removed when the owner is destroyed.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<T>, LifecycleBoundObserver> mObservers = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private T mData;
    private int mVersion = -1;

    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        // An observer that is already present is ignored here even under another owner, whereas
        // the library throws IllegalArgumentException for a different owner.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || mObservers.containsKey(observer)) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        mObservers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(@NonNull Observer<T> observer) {
        LifecycleBoundObserver wrapper = mObservers.remove(observer);
        if (wrapper != null) {
            wrapper.owner.getLifecycle().removeObserver(wrapper);
        }
    }

    protected void postValue(final T value) {
        // Each post runs its own setValue here, so every posted value reaches observers; the
        // library keeps only the latest value posted before the main thread runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    protected void setValue(T value) {
        mVersion++;
        mData = value;
        for (LifecycleBoundObserver wrapper : new ArrayList<>(mObservers.values())) {
            considerNotify(wrapper);
        }
    }

    @Nullable
    public T getValue() {
        return mData;
    }

    private void considerNotify(LifecycleBoundObserver wrapper) {
        if (!wrapper.active || wrapper.lastVersion >= mVersion) {
            return;
        }
        wrapper.lastVersion = mVersion;
        wrapper.observer.onChanged(mData);
    }

    private class LifecycleBoundObserver implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<T> observer;
        boolean active;
        int lastVersion = -1;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            boolean newActive = state.isAtLeast(Lifecycle.State.STARTED);
            if (newActive != active) {
                active = newActive;
                if (active) {
                    considerNotify(this);
                }
            }
        }
    }
}
