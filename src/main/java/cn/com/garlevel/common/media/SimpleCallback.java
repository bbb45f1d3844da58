/*
 * Concrete callback with empty onStart and onComplete, so callers can build one from a Uri or a
 * raw resource id and override only the events they need.
 */
package cn.com.garlevel.common.media;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.RawRes;

public class SimpleCallback extends AbstractSimpleCallback {

    public SimpleCallback(final Context context, final Uri uri) {
        super(context, uri);
    }

    public SimpleCallback(final Context context, @RawRes final int rawId) {
        super(context, rawId);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

}
