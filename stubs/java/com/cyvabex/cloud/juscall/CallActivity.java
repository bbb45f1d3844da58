// Stand-in for the call SDK's in-call screen (com.cyvabex.cloud.juscall, not served): no audio or video here.
// It does the host's part of a call: the call is connected when the screen opens ("MtcCallConnectingNotification"
// to the project's DialResultUtil, with extra_info {MtcCallIdKey}) and the project's WeiKeDelegate.startWeikeDoodle
// runs; it offers what the SDK's screen offered: doodle (the same hook, DoodleDelegate shows the pages here),
// knowledge points (WeikeKnowledgeFragment), chat (WeiKeDelegate.startChatActivity) and hang-up
// ("MtcCallDidTermNotification", CALL_END to the other side; the other side's screen ends with
// "MtcCallTermedNotification"). The call's length goes to UtilApplication.calledTime.
package com.cyvabex.cloud.juscall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.garlevel.app.R;
import cn.com.garlevel.common.download.ppt.PPTDownloadManager;
import cn.com.garlevel.talk.TransferDataDelegate;
import cn.com.garlevel.talk.weike.WeiKeDelegate;
import cn.com.garlevel.talk.weike.WeikeKnowledgeFragment;

import com.cyvabex.cloud.DialUtil;
import com.cyvabex.cloud.jusdoodle.DoodleView;
import com.cyvabex.cloud.lemon.MtcCall;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ll.data.UtilApplication;

import java.lang.ref.WeakReference;

public class CallActivity extends AppCompatActivity implements View.OnClickListener {

    private static int lastCallId;
    private static WeakReference<CallActivity> current = new WeakReference<>(null);

    private int callId;
    private String number;
    private String peerName;
    private String sipCallId;
    private long connectedAt;
    private boolean ended;
    private FrameLayout board;
    private FrameLayout knowledge;
    private int page;

    /** opens the call screen for a call with this peer (number: the peer's user id) */
    public static void start(Context context, String number, String peerName, String sipCallId) {
        context.startActivity(new Intent(context, CallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("number", number).putExtra("peerName", peerName).putExtra("sipCallId", sipCallId));
    }

    /** the other side hung up this call */
    public static void peerHungUp(String sipCallId) {
        CallActivity call = current.get();
        if (call != null && call.sipCallId.equals(sipCallId)) {
            call.end(false);
        }
    }

    /** the doodle board of the call on screen: DoodleView over the course's downloaded PPT pages */
    public static void showDoodle(int pageCount) {
        final CallActivity call = current.get();
        if (call == null) {
            return;
        }
        JsonObject info = new Gson().fromJson(TransferDataDelegate.getTalkTransferData(), JsonObject.class);
        final String[] pages = pageCount == 0 ? new String[0]
                : PPTDownloadManager.getInstance().allPPTPictures(info.get("weikeZipFileUrl").getAsString());
        final DoodleView doodle = new DoodleView(call);
        DisplayMetrics metrics = call.getResources().getDisplayMetrics();
        doodle.setCanvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
        call.page = 0;
        if (pages.length > 0) {
            doodle.setBackgroundImage(pages[0]);
        }
        doodle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pages.length > 0) {
                    call.page = (call.page + 1) % pages.length;
                    doodle.setBackgroundImage(pages[call.page]);
                    doodle.invalidate();
                }
            }
        });
        call.board.removeAllViews();
        call.board.addView(doodle);
        call.board.setVisibility(View.VISIBLE);
        call.knowledge.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyvabex_call);
        number = getIntent().getStringExtra("number");
        peerName = getIntent().getStringExtra("peerName");
        sipCallId = getIntent().getStringExtra("sipCallId");
        board = (FrameLayout) findViewById(R.id.fl_call_board);
        knowledge = (FrameLayout) findViewById(R.id.fl_call_knowledge);
        ((TextView) findViewById(R.id.tv_call_peer)).setText(peerName);
        findViewById(R.id.btn_call_doodle).setOnClickListener(this);
        findViewById(R.id.btn_call_knowledge).setOnClickListener(this);
        findViewById(R.id.btn_call_chat).setOnClickListener(this);
        findViewById(R.id.btn_call_hang_up).setOnClickListener(this);

        callId = ++lastCallId;
        MtcCall.CALLS.put(callId, new String[]{number, sipCallId});
        current = new WeakReference<>(this);
        connectedAt = SystemClock.elapsedRealtime();
        notifyCall("MtcCallConnectingNotification");
        WeiKeDelegate.startWeikeDoodle(number, peerName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call_doodle) {
            WeiKeDelegate.startWeikeDoodle(number, peerName);
        } else if (v.getId() == R.id.btn_call_knowledge) {
            if (getSupportFragmentManager().findFragmentById(R.id.fl_call_knowledge) == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_call_knowledge, new WeikeKnowledgeFragment())
                        .commit();
            }
            board.setVisibility(View.GONE);
            knowledge.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_call_chat) {
            WeiKeDelegate.startChatActivity(this);
        } else if (v.getId() == R.id.btn_call_hang_up) {
            end(true);
        }
    }

    @Override
    public void onBackPressed() {
        // the call goes on: only hanging up leaves this screen
    }

    private void end(boolean self) {
        if (ended) {
            return;
        }
        ended = true;
        UtilApplication.calledTime = (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
        if (self) {
            JsonObject data = new JsonObject();
            data.addProperty("peerId", number);
            data.addProperty("callId", sipCallId);
            DialUtil.send("CALL_END", data);
        }
        notifyCall(self ? "MtcCallDidTermNotification" : "MtcCallTermedNotification");
        finish();
    }

    private void notifyCall(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action)
                .putExtra("extra_info", "{\"MtcCallIdKey\":" + callId + "}"));
    }
}
