// Stand-in for EaseUI's EaseSmileUtils (the Easemob UI kit, not served): the kit swaps emoji codes for its
// emoji images; those images are not here, so the text stays as it is.
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
