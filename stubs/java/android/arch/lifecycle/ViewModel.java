// Stand-in for android.arch.lifecycle ViewModel (lifecycle "viewmodel" library, not served in a usable form):
// data of a screen, kept by ViewModelProvider for its owner and cleared when the owner is destroyed.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
