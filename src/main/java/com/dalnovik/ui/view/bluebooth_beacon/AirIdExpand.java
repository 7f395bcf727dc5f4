/*
 * Drives a separate resolver app over Android intents and controls the device Bluetooth radio. The
 * constructor stores the host activity and three credentials, and startResolveSearch later sends
 * those credentials to the resolver's service. isExistPackage checks whether the resolver is
 * installed, and InstallPackage opens its download link. startGetUserID and startMainApp send a
 * user-ID service request and open the scan screen.
 */
package com.dalnovik.ui.view.bluebooth_beacon;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public class AirIdExpand {

  public static final String BR_EXP_RESOLVE_SERVICE = "net.air_id.android.RESOLVE_EXP";
  public static final String BR_USER_ID_SERVICE = "net.air_id.android.check_start";

  /**
   * CommonField for Request Resolve
   */
  public static final byte REQUESR_SAC_SCAN = 0x1F;

  /**
   * Package name that every service intent here targets through setPackage, and that
   * isExistPackage looks for.
   */
  private static final String msPACKAGE = "net.air_id.android.SAC_RESOLVE";

  private static final String msSAC_DOWNLOAD_PATH = "https://api.air-id.net/download/SAC_RESOLVE.apk";

  /**
   * CommonField for Parent View
   */
  private Activity moAT = null;

  /**
   * CommonField for Initialize
   */
  private String msAuthCode = null;
  private String msAppId = null;
  private String msPasscode = null;

  /**
   * getDefaultAdapter returns null on devices without Bluetooth, so all three Bluetooth methods
   * assume the hardware exists.
   */
  private BluetoothAdapter mBT = BluetoothAdapter.getDefaultAdapter();

  public AirIdExpand(Activity act, String sAuthCode, String sAppId, String sPasscode) {
      moAT = act;
      msAuthCode = sAuthCode;
      msAppId = sAppId;
      msPasscode = sPasscode;
  }

  /**
   * Calls enable only while the radio is off, and returns without waiting for it to switch on.
   */
  public void StartBluetooth(){
      if(!mBT.isEnabled()){
          mBT.enable();
      }
  }

  public void CloseBluetooth(){
      if(mBT.isEnabled()){
          mBT.disable();
      }
  }

  public boolean getBluetoothState(){
      return mBT.isEnabled();
  }
  /**
   * Scans the installed packages and returns true on the first match with msPACKAGE. Entries with
   * a null versionName or the FLAG_SYSTEM bit are skipped, so a system-installed copy of the
   * resolver still reports false.
   */
  public boolean isExistPackage(){
      boolean rtn = false;

      List<PackageInfo> packs = moAT.getPackageManager().getInstalledPackages(0);
      for (int i = 0, iSize = packs.size(); i < iSize; i++) {
          PackageInfo p = packs.get(i);
          if (p.versionName == null) {
              continue;
          }
          if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
              continue;
          }
          // here a test to see if the package is the same
          if ( p.packageName.equals(msPACKAGE)) {
              rtn = true;
              break;
          }
      }

      return rtn;
  }

  /**
   * Hands the download URL to whatever activity handles ACTION_VIEW for it, usually a browser, and
   * does not itself install anything.
   */
  public void InstallPackage(){
      Uri uri = Uri.parse(msSAC_DOWNLOAD_PATH);
      Intent it = new Intent(Intent.ACTION_VIEW,uri);
      moAT.startActivity(it);
  }

  /**
   * Like startResolveSearch, this intent targets the resolver package, but it carries no credentials.
   */
  public void startGetUserID(){
      Bundle bundle = new Bundle();
      Intent intent = new Intent();

      intent.setAction("net.air_id.android.get_user_id");
      intent.setPackage(msPACKAGE);
      bundle.putString("RESOLVE", "ExternalCall-GetUserID");

      intent.putExtras(bundle);
      moAT.startService(intent);
  }

  /**
   * Sends the constructor's auth code, app id and passcode to the resolver service, together with
   * a RESOLVE marker that tells this call apart from startGetUserID.
   */
  public void startResolveSearch(){
      Bundle bundle = new Bundle();
      Intent intent = new Intent();

      intent.setAction("net.air_id.android.exp_resolve");
      // setPackage makes the intent explicit, so only the resolver package can receive these
      // credentials.
      intent.setPackage(msPACKAGE);

      bundle.putString("RESOLVE", "ExternalCall-RESOLVE");
      bundle.putString("AUTH_CODE",msAuthCode);
      bundle.putString("APP_ID",msAppId);
      bundle.putString("PASSCODE",msPasscode);

      intent.putExtras(bundle);
      moAT.startService(intent);
  }

  /**
   * Shows a two-button prompt. "Yes" schedules the scan activity, and "No" only closes the dialog.
   */
  public void startMainApp(){
      AlertDialog.Builder builder = new AlertDialog.Builder(moAT);
      builder.setTitle("Softer Update");
      builder.setMessage("Are you need to upgrade?");
      builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
              // Opens the scan screen three seconds later, without holding up the UI thread.
              new Handler().postDelayed(new Runnable() {
                  public void run() {
                      moAT.startActivity(new Intent("net.air_id.android.SCAN"));
                  }
              }, 3000);
          }

      });
      builder.setNeutralButton("No", new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
      });
      // With this off, the back key cannot dismiss the prompt, so the user must pick one of the
      // two buttons.
      builder.setCancelable(false);
      builder.create();

      builder.show();
  }
}
