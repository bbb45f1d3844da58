/*
 * Shows group avatars and caches group logo URLs by Hyphenate group id in a process-wide
 * singleton. setGroupIcon with a logo loads it with Glide, using a default chosen from the group
 * name as the placeholder and error image. With an empty or null logo it sets that default
 * directly. The logo cache is read and written under the instance lock.
 */
package com.im.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.im.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 群头像：有群logo时加载logo，没有时按群类型（新手群、打卡群）显示默认头像；缓存环信群组ID对应的logo
 */
public class IMGroupUtil {

    private static IMGroupUtil instance;
    /**
     * Grows without limit for the life of the process; ids never stored give null.
     */
    private final HashMap<String, String> groupLogos = new HashMap<>();

    public static synchronized IMGroupUtil getInstance() {
        if (instance == null) {
            instance = new IMGroupUtil();
        }
        return instance;
    }

    public void setGroupIcon(Context context, String logo, String groupName, CircleImageView imageView) {
        // A null or empty logo skips Glide and shows only the name-based default.
        if (TextUtils.isEmpty(logo)) {
            setGroupIcon(context, groupName, imageView);
            return;
        }
        int defaultIcon = getDefaultIcon(groupName);
        // The same default is used as placeholder and error image, so a failed load looks the same
        // as having no logo.
        Glide.with(context).load(logo).placeholder(defaultIcon).error(defaultIcon).dontAnimate().into(imageView);
    }

    public void setGroupIcon(Context context, String groupName, CircleImageView imageView) {
        imageView.setImageResource(getDefaultIcon(groupName));
    }

    private int getDefaultIcon(String groupName) {
        // Checked in order, so a name containing both markers gets the novice icon; a null name
        // gets the general default.
        if (groupName != null && groupName.contains("新手群")) {
            return R.mipmap.im_group_novice;
        }
        if (groupName != null && groupName.contains("打卡群")) {
            return R.mipmap.im_group_sign_in;
        }
        return R.mipmap.im_group_default;
    }

    /**
     * Returns null for ids not yet stored, which callers treat as having no logo.
     */
    public synchronized String getGroupLogo(String emGroupId) {
        return groupLogos.get(emGroupId);
    }

    public synchronized void setGroupLogo(String emGroupId, String logo) {
        groupLogos.put(emGroupId, logo);
    }
}
