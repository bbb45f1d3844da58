/*
 * Receives system and library broadcasts and dispatches on the intent action, comparing it against
 * entries of the string table z_2, which is built once in the static initializer. Every action is
 * ignored unless cn.jpush.android.e.a accepts the application context. Depending on the action, a
 * branch forwards work to ServiceInterface and helper classes, reports numbered status codes
 * through helpers.i.a, opens a file, shows a styled toast, re-broadcasts the intent to the host
 * app, or tracks connectivity. Network changes write the package-level static flag b.b.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.util.ai;
import cn.jpush.android.util.z;

import java.io.File;

/**
 * 该类是JPush系统广播处理类
 */

public class PushReceiver extends BroadcastReceiver {
    public static cn.jpush.android.data.c a_3;
    /**
     * Lookup table of 52 strings indexed directly throughout the receiver; every action name,
     * extra key and message used below is one of these entries, so the indices must stay in step
     * with the encoded array.
     */
    private static final String[] z_2;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        String[] table = new String[52];
        // 逐字符异或解码字符串表，首字符总会被处理
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int pos = 0;
            do {
                int key;
                // The key depends only on the character position modulo 5: positions 0, 1 and 3
                // have their own keys and positions 2 and 4 share the default, so position 7 (7 %
                // 5 = 2) uses the default key.
                switch (pos % 5) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 13;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            // Interned so equal decoded strings share one instance.
            table[slot] = new String(chars).intern();
        }
        z_2 = table;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is reported and ignored before getAction is touched.
        if (null == intent) {
            z.d(z_2[50], z_2[39]);
            return;
        }

        String action;
        try {
            action = intent.getAction();
            z.b(z_2[50], new StringBuilder(z_2[8]).append(action)
                    .toString());
        } catch (NullPointerException e) {
            z.d(z_2[50], z_2[48]);
            return;
        }

        // Gate for every branch below: nothing happens unless this check on the application
        // context passes.
        if (!cn.jpush.android.e.a(context.getApplicationContext())) {
            return;
        }

        // Branch order matters because some later branches match by prefix or ignore case; an
        // action equal to an earlier exact name never reaches them.
        if (action.equals(z_2[7])) {

            cn.jpush.android.util.m.c(context);
            ServiceInterface.c(context, 500);
        } else if (action.equals(z_2[18])) {
            String pkgName = intent.getDataString();
            if (pkgName == null) {
                z.d(z_2[50], action + z_2[10]);
                return;
            }

            // The data string must be longer than eight characters after trimming and must start
            // with entry 13; the first eight characters are then cut off to get the package name,
            // so a trimmed length of exactly 8 is rejected here.
            if (pkgName.trim().length() <= 8 || !pkgName.startsWith(z_2[13])) {
                z.d(z_2[50], new StringBuilder(z_2[23]).append(pkgName)
                        .toString());
                return;
            }
            String packageName = pkgName.substring(8);
            // Stored data for this package drives the reports below when it is non-empty: field 0
            // is the id reported with code 1002, field 1 is an optional reference string and field
            // 2 an optional name that falls back to the id.
            String code_nsId = cn.jpush.android.data.b.a(context, packageName);
            cn.jpush.android.helpers.i.a(context, r.a(packageName));

            try {
                if (!TextUtils.isEmpty(code_nsId)) {
                    String[] suites = code_nsId.split("");
                    if (suites.length <= 0)
                        return;
                    String notiId = suites[0];

                    cn.jpush.android.helpers.i.a(notiId, 1002, context);
                    String refUrl = "";
                    if (suites.length >= 2) {
                        refUrl = suites[1];
                    }
                    String ispName = "";
                    if (suites.length >= 3) {
                        ispName = suites[2];
                    }
                    z.e();
                    // The reference goes to util.a.a only when it differs from entry 31; a false
                    // result adds report code 1100 for the same id.
                    if (!refUrl.equals(z_2[31])) {
                        if (!cn.jpush.android.util.a.a(context, packageName, refUrl)) {
                            z.b();
                            cn.jpush.android.helpers.i.a(notiId, 1100, context);
                        }
                    }

                    if (ai.a(ispName)) {
                        ispName = notiId;
                    }
                    cn.jpush.android.api.m.a(context, ispName);
                }
            } catch (Exception e) {
                e.getMessage();
                z.e();
            }
        } else if (action.equals(z_2[43])) {
            String pkgName = intent.getDataString();
            if (pkgName == null) {
                z.d(z_2[50], action + z_2[10]);
                return;
            }

            if (pkgName.trim().length() <= 8 || !pkgName.startsWith(z_2[13])) {
                z.d(z_2[50], new StringBuilder(z_2[23]).append(pkgName)
                        .toString());
                return;
            }
            // Same data-string validation as the earlier branch; here helpers.i.a receives r.b
            // rather than r.a of the package name.
            String packageName = pkgName.substring(8);
            cn.jpush.android.helpers.i.a(context, r.b(packageName));
        } else if (action.equals(z_2[22])) {
            ServiceInterface.b(context);
        } else if (action.equals(z_2[16])) {
            // The extra must deserialize to data.c with a() true; code 1015 is reported with its
            // field c, then it is cast to data.i, whose P path is opened with MIME type entry 6.
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            cn.jpush.android.data.c message = (cn.jpush.android.data.c) intent.getSerializableExtra(z_2[34]);
            if (message == null) {
                return;
            }
            if (!message.a()) {
                return;
            }
            cn.jpush.android.helpers.i.a(message.c, 1015, context);
            cn.jpush.android.data.i msg = (cn.jpush.android.data.i) message;

            Intent intent1 = new Intent();
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setAction(z_2[41]);
            intent1.setDataAndType(Uri.fromFile(new File(msg.P)), z_2[6]);
            context.startActivity(intent1);
        } else if (action.startsWith(z_2[21])) {

            // A missing tag extra reads as 0; only tag 0 faces the two checks below, which end the
            // branch when ServiceInterface.e is true or util.a.m is false, so any nonzero tag
            // skips them.
            int broadcastTag = intent.getIntExtra(z_2[38], 0);
            new StringBuilder(z_2[15]).append(broadcastTag);
            z.b();
            if (0 == broadcastTag) {
                if (ServiceInterface.e(context)) {
                    z.c();
                    return;
                }
                if (!cn.jpush.android.util.a.m(context)) {
                    z.c();
                    return;
                }
            }
            // The message id is required; the other three extras may be absent and are passed as
            // read, and a null result from helpers.f.a ends the branch.
            String messageId = intent.getStringExtra(z_2[30]);
            if (ai.a(messageId)) {
                z.d(z_2[50], z_2[35]);
                return;
            }
            String contentUrl = intent.getStringExtra(z_2[40]);
            cn.jpush.android.data.a pa = cn.jpush.android.helpers.f.a(context, messageId, intent.getStringExtra(z_2[0]),
                    contentUrl,
                    intent.getStringExtra(z_2[29]));
            if (pa == null) {
                z.d();
                return;
            }
            // h is set before the object is handed on; abortBroadcast then stops delivery to
            // lower-priority receivers when this is an ordered broadcast.
            pa.h = true;
            cn.jpush.android.helpers.f.a(context, pa);
            abortBroadcast();
        } else if (action.startsWith(z_2[12])) {
            // 检测是否为toast操作
            if (intent.getBooleanExtra(z_2[42], false)) {
                String logInfo = intent.getStringExtra(z_2[19]);
                // Tag -1, also the default for a missing extra, shows logInfo as a plain toast,
                // optionally replaced by extra 4; any other tag builds a five-part coloured
                // message and needs logInfo.
                int tag = intent.getIntExtra(z_2[51], -1);
                if (tag == -1) {
                    String cancel = intent.getStringExtra(z_2[4]);
                    // 显示Toast
                    Toast toast = Toast.makeText(context, logInfo, Toast.LENGTH_LONG);
                    View toastView = toast.getView();
                    // The text is restyled only when the toast's view is a LinearLayout whose
                    // first child is a TextView; otherwise the default toast shows unchanged.
                    if (toastView instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) toastView;
                        View content = layout.getChildAt(0);
                        if (content instanceof TextView) {
                            ((TextView) content).setTextSize(13);
                            if (!ai.a(cancel)) {
                                ((TextView) content)
                                        .setText(cancel);
                            }
                        }
                    }
                    toast.show();
                } else {
                    // 为空则不显示
                    if (ai.a(logInfo)) {
                        return;
                    }

                    String str1 = z_2[3];
                    String str2;
                    String str3;
                    String str4;
                    // Tags 1 and 2 pick their own second and fourth parts; every other tag uses
                    // the default pair, and the third part is entry 11 in all cases.
                    switch (tag) {
                        case 1:
                            str2 = z_2[37];
                            str3 = z_2[11];
                            str4 = z_2[25];
                            break;
                        case 2:
                            str2 = z_2[45];
                            str3 = z_2[11];
                            str4 = z_2[27];
                            break;
                        default:
                            str2 = z_2[28];
                            str3 = z_2[11];
                            str4 = z_2[26];
                            break;
                    }

                    StringBuilder allStr = new StringBuilder(str1).append(logInfo).append(
                            str2);
                    allStr.append(str3).append(str4).append(
                            z_2[46]);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(allStr);
                    // Offsets follow the build order str1, logInfo, str2, str3, str4. Example: a
                    // 4-char str1 and logInfo "abc" colour 4 to 7; a 6-char str2 gives 9 to 13,
                    // skipping its first two characters; a 2-char str3 starts the last span at 15,
                    // running str4's length. str2 needs at least two characters.
                    int index1 = str1.length();
                    int index2 = index1 + logInfo.length();

                    ssb.setSpan(new ForegroundColorSpan(0xFF3197FF), index1, index2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index1 = index2 + 2;
                    index2 = index1 + str2.length() - 2;
                    ssb.setSpan(new ForegroundColorSpan(0xFF3197FF), index1, index2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index1 = index2 + str3.length();
                    index2 = index1 + str4.length();
                    ssb.setSpan(new ForegroundColorSpan(0xFF3197FF), index1, index2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 显示Toast
                    Toast toast = Toast.makeText(context, logInfo,
                            Toast.LENGTH_LONG);
                    View toastView = toast.getView();
                    if (toastView instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) toastView;
                        View content = layout.getChildAt(0);
                        if (content instanceof TextView) {
                            ((TextView) content).setTextSize(13);
                            if (null != ssb) {
                                ((TextView) content).setText(ssb);
                            }
                        }
                    }
                    toast.show();
                }
                return;
            }

            // A present click id is reported with code 1000 unless the tag extra equals the empty
            // string; a missing tag extra (null) still reports.
            String click = intent.getStringExtra(z_2[47]);
            if (!ai.a(click)) {
                String sysTag = intent.getStringExtra(z_2[1]);
                new StringBuilder(z_2[2]).append(sysTag);
                z.b();
                if (!"".equals(sysTag)) {
                    cn.jpush.android.helpers.i.a(click, 1000, context);
                }
            }

            // When this check on entry 17 fails, util.a.e runs and nothing is forwarded.
            if (!cn.jpush.android.util.a.a(context, z_2[17],
                    true)) {
                z.b(z_2[50], z_2[33]);
                cn.jpush.android.util.a.e(context);
                return;
            }

            // 发送广播到应用
            Intent intent1 = new Intent(z_2[17]);
            // All original extras are copied onto the forwarded intent.
            intent1.putExtras(intent.getExtras());
            // The category and the permission both come from this package extra, falling back to
            // this app's package when ai.a returns true for it; only receivers holding the
            // permission, that package plus entry 14, get the broadcast.
            String categoryPkgName = intent.getStringExtra(z_2[36]);
            if (ai.a(categoryPkgName)) {
                categoryPkgName = context.getPackageName();
            }
            intent1.addCategory(categoryPkgName);
            new StringBuilder(z_2[20]).append(categoryPkgName);
            z.c();
            context.sendBroadcast(intent1, categoryPkgName + z_2[14]);
        } else if (action.equalsIgnoreCase(z_2[32])) {
            // 监听网络条件变化
            NetworkInfo networkInfo = (NetworkInfo) intent
                    .getParcelableExtra(z_2[44]);
            // A missing NetworkInfo ends the branch before the connection state is reported below.
            if (null == networkInfo) {
                z.d();
                return;
            }
            new StringBuilder(z_2[5]).append(networkInfo.toString());
            z.b();
            boolean connected = false;
            /* 忽略彩信及SUPL类型的网络 */
            if (2 == networkInfo.getType() || 3 == networkInfo.getType()) {
                z.b();
                return;
            }
            else if (intent.getBooleanExtra(z_2[49], false)) {
                z.b();
                b.b = false;
                ServiceInterface.g(context);
            } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                /* 有网的逻辑 */

                z.b();

                ServiceInterface.f(context);

                b.b = true;
                connected = true;

                // Pending downloads are resumed only after ServiceInterface.f runs and b.b is set.
                if (DownloadService.hasPendingDownloads()) {
                    DownloadService.resumePending(context);
                }
            } else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                /* 断网的逻辑 */
                z.b();
                b.b = false;
                ServiceInterface.g(context);

            } else {
                // States other than CONNECTED and DISCONNECTED leave b.b unchanged but still
                // report connected as false below.
                new StringBuilder(z_2[9]).append(networkInfo.getState()).append(
                        z_2[24]);
                z.b();
            }
            // Reached for every NetworkInfo except types 2 and 3; connected is true only from the
            // CONNECTED branch.
            cn.jpush.android.util.a.a(context, connected);
        }
    }

}
