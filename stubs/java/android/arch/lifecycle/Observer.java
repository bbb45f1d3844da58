// Stand-in for android.arch.lifecycle Observer (lifecycle "livedata" library, not served in a usable form):
// told the new value of a LiveData.
package android.arch.lifecycle;

import android.support.annotation.Nullable;

public interface Observer<T> {
    void onChanged(@Nullable T t);
}
