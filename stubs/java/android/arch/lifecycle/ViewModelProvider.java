// Stand-in for android.arch.lifecycle ViewModelProvider (lifecycle "viewmodel" library, not served in a usable
// form): one instance of each ViewModel class per owner (made with its no-argument constructor), cleared
// (onCleared) when the owner's lifecycle reaches ON_DESTROY.
package android.arch.lifecycle;

import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProvider {
    private static final Map<LifecycleOwner, ViewModelProvider> PROVIDERS = new WeakHashMap<>();

    private final Map<String, ViewModel> mViewModels = new HashMap<>();

    private ViewModelProvider() {
    }

    static synchronized ViewModelProvider of(final LifecycleOwner owner) {
        ViewModelProvider provider = PROVIDERS.get(owner);
        if (provider == null) {
            final ViewModelProvider created = new ViewModelProvider();
            PROVIDERS.put(owner, created);
            owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // Here the ViewModels are cleared on every ON_DESTROY, including configuration
                    // changes, whereas the library keeps an activity's ViewModels across a
                    // configuration change.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        synchronized (ViewModelProvider.class) {
                            PROVIDERS.remove(owner);
                        }
                        for (ViewModel viewModel : created.mViewModels.values()) {
                            viewModel.onCleared();
                        }
                        created.mViewModels.clear();
                    }
                }
            });
            provider = created;
        }
        return provider;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        String key = modelClass.getName();
        ViewModel viewModel = mViewModels.get(key);
        if (viewModel == null) {
            try {
                // With setAccessible, a non-public no-argument constructor works here, whereas the
                // library's default factory needs a public one.
                Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                viewModel = constructor.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            mViewModels.put(key, viewModel);
        }
        return (T) viewModel;
    }
}
