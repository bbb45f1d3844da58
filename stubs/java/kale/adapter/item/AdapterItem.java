// Stand-in for kale's AdapterItem (CommonAdapter library, not served): one kind of list item: its layout,
// its views and how it shows its data.
package kale.adapter.item;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

public interface AdapterItem<T> {

    @LayoutRes
    int getLayoutResId();

    void bindViews(@NonNull View root);

    void setViews();

    void handleData(T t, int position);
}
