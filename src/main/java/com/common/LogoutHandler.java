/*
 * Shows one shared, non-cancelable forced-logout notice and, when the user confirms, logs out
 * through the login manager. The dialog lives in a static field, so every instance reuses it until
 * confirmation clears it. showLogoutDialog first stops the floating service when the user type is
 * 2, then shows the dialog on the UI thread unless it is already showing.
 */
package com.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import cn.com.garlevel.common.db.config.ConfigManager;
import com.ll.LoginManager;
import com.ll.data.UtilApplication;
import com.ll.utils.R;
import cn.com.garlevel.common.utils.dialog.SharedCommonDialog;

import cn.com.garlevel.common.utils.FxService;

public class LogoutHandler {

  private Activity ctx;
  /**
   * Built on first request by getLogoutDialog and nulled by logoutDo, so a later logout builds a
   * new dialog with the activity passed at that time.
   */
  private static Dialog logoutDialog;

  public LogoutHandler(Activity ctx){
    this.ctx = ctx;
  }

  public Dialog getLogoutDialog(Activity ctx) {
    if (logoutDialog == null) {
      SharedCommonDialog.Builder builder =
          new SharedCommonDialog.Builder(ctx);
      builder.setTitle(ctx.getString(R.string.util_dialog_notice))
          .setPositiveButton(ctx.getString(R.string.util_dialog_confirm),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  LogoutHandler.logoutDialog.dismiss();
                  logoutDo();
                }
              }).showBar(false).setTitleAttr(true, null)
          .setMessage(ctx.getString(R.string.z_force_logout));
      logoutDialog = builder.create();
      logoutDialog.setCancelable(false);
      UtilApplication.isLogout = false;

    }
    return logoutDialog;
  }

  public void showLogoutDialog() {
     if(ConfigManager.USER_TYPE == 2){
          Intent newIntent = new Intent(UtilApplication.ctx, FxService.class);
          UtilApplication.ctx.stopService(newIntent);
      }
      if (!getLogoutDialog(ctx).isShowing()) {
          try {
              if (!ctx.isFinishing()) {
              }
              ctx.runOnUiThread(new Runnable() {

                  @Override
                  public void run() {
                      getLogoutDialog(ctx).show();
                  }
              });
          } catch (WindowManager.BadTokenException e) {

          }
      }
      

  }

  private void logoutDo() {
    // Cleared before logging out so the dismissed dialog is not reused on the next request.
    logoutDialog = null;
    LoginManager.getInstance().logout(ctx, false);
  }



}
