// Stand-in for android.arch.lifecycle MediatorLiveData (lifecycle "livedata" library, not served in a usable
// form): a LiveData whose value the owner sets (setValue on the main thread, postValue from any thread).
package android.arch.lifecycle;

public class MediatorLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
