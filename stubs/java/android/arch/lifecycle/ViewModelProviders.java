// Stand-in for android.arch.lifecycle ViewModelProviders (lifecycle "extensions" library, not served in a
// usable form): the ViewModelProvider of a fragment or an activity.
package android.arch.lifecycle;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {

    @NonNull
    public static ViewModelProvider of(@NonNull Fragment fragment) {
        return ViewModelProvider.of(fragment);
    }

    @NonNull
    public static ViewModelProvider of(@NonNull FragmentActivity activity) {
        return ViewModelProvider.of(activity);
    }
}
