/*
 * Acts as a home screen that opens the create-emoji, keyboard and album screens, and on start
 * makes sure storage permissions are held before offering an auto-start prompt. onCreate binds the
 * views, then checkStoragePermissions either finds both permissions granted and goes straight to
 * checkAutoStartPermission, or requests the missing ones. onRequestPermissionsResult resumes the
 * same path once both are granted, or shows a dialog that asks again or closes the screen. The
 * auto-start dialog appears for one manufacturer only, and only until a preference flag records
 * that the user accepted it.
 */
package com.alvaza.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvaza.R;
import com.alvaza.preference.AppConstants;
import com.alvaza.preference.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity   {

    @BindView(R.id.linear_new_emoji)
    LinearLayout linearNewEmoji;

    @BindView(R.id.linear_create_emoji)
    LinearLayout linearCreateEmoji;

    @BindView(R.id.linear_keyboard)
    LinearLayout linearKeyboard;

    @BindView(R.id.linear_my_album)
    LinearLayout linearMyAlbum;

    /**
     * These hold the latest checkSelfPermission results for write and read storage, and each
     * checkStoragePermissions call refreshes them.
     */
    private int writePermissionState;
    private int readPermissionState;

    /**
     * Permissions still to request; each checkStoragePermissions call rebuilds this list and
     * passes it to requestPermissions as an array.
     */
    ArrayList<String> missingPermissions = new ArrayList<String>();
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Assigned in checkAutoStartPermission before the auto-start dialog is built, so the dialog's
     * OK handler finds it set.
     */
    PreferenceHelper preferences;

    /**
     * One listener serves both buttons, so it must branch on the button value it receives.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, listener)
                .setNegativeButton(R.string.btn_cancel, listener)
                .create()
                .show();
    }

    /**
     * The dialog shows only when the manufacturer matches, ignoring case, and getBoolean returns
     * false for the first-time key; on other devices the prompt is skipped entirely.
     */
    private void checkAutoStartPermission() {
        preferences = new PreferenceHelper(getApplicationContext());

        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && !preferences.getBoolean(AppConstants.firstTimeKey)) {
            showAutoStartDialog();
        }
    }

    /**
     * Starts an explicit component, given by package and class name, so the intent targets exactly
     * that settings screen.
     */
    private void openAutoStartSettings() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        startActivity(intent);
    }

    private void showAutoStartDialog() {
        // Prepare the alert box
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);

        // Set the message to display
        alertBox.setCancelable(false);
        // The dialog cannot be cancelled, so back or an outside tap cannot dismiss it and the user
        // must pick one of the two buttons.
        alertBox.setMessage(R.string.autostart_permssion);

        // Set a click listener for the ok button
        alertBox.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // open the settings and remember that the user was asked
                openAutoStartSettings();
                // The flag is stored only on OK, so pressing cancel leaves it unset and the prompt
                // comes back on a later check.
                preferences.saveBoolean(AppConstants.firstTimeKey, true);

                dialog.dismiss();
            }
        });


        // Set a click listener for the no button
        alertBox.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()  {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //dismissing the dialog
                dialog.dismiss();
            }
        });


        // show it
        alertBox.create().show();
    }

    /**
     * One handler serves every clickable view the binder wires up, branching on the view id. Both
     * the create-emoji row and the tv_new_emoji text open CreateEmojiActivity.
     */
    @OnClick
    public void Clicked(View v){
        switch (v.getId()){
            case R.id.linear_create_emoji:
               startActivity(new Intent(this,CreateEmojiActivity.class));
                break;

            case R.id.linear_keyboard:
                startActivity(new Intent(this,EmojiKeyboardActivity.class));
                break;

            case R.id.linear_my_album:
                startActivity(new Intent(this,MyAlbumActivity.class));

                break;

            case R.id.tv_new_emoji:
                startActivity(new Intent(this,CreateEmojiActivity.class));
                break;




        }
    }

    /**
     * Returns true only when both write and read storage are granted. Otherwise it requests just
     * the missing ones and returns false, and the outcome arrives later in
     * onRequestPermissionsResult. Example: with write granted and read denied, the request holds
     * only READ_EXTERNAL_STORAGE.
     */
    public boolean checkStoragePermissions() {
        /*
        Check storage permissions
         */
        writePermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readPermissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each check starts a new list, so a second check asks only for what is still missing.
        missingPermissions.clear();
        if (writePermissionState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermissionState != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!missingPermissions.isEmpty()) {
            //We need to ask for permissions. This code will call the onRequestPermissionsResult method in MainActivity
            ActivityCompat.requestPermissions(MainActivity.this, missingPermissions.toArray(new String[missingPermissions.size()]), PERMISSION_REQUEST_CODE);
            return false;
        } else {
            // we have the permissions already, carry on!
            return true;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind so the views to be bound exist.
        setContentView(R.layout.activity_main1);

        ButterKnife.bind(this);


            // When permissions are still missing, the auto-start check waits until
            // onRequestPermissionsResult sees both granted.
            if (checkStoragePermissions()) {
                //We have permissions already! Carry on
              checkAutoStartPermission();
            }


    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Both permissions start as granted, so one that was left out of this request
                // because it was already held still passes the check below. Example: only READ was
                // requested and granted, WRITE keeps its preset granted value, and the check
                // succeeds.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result means the request was interrupted, so nothing is done and the
                // screen stays as it is.
                if (grantResults.length > 0) {
                    // Each reported result overwrites its preset, pairing permissions[i] with
                    // grantResults[i] by index.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if ((perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                            perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        checkAutoStartPermission();
                        // We have the permissions, carry on


                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showConfirmDialog(getString(R.string.service_permissions_required),

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // OK runs the check again, which requests the missing
                                            // permissions and restarts the same cycle; cancel
                                            // closes the activity.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                checkStoragePermissions();
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                finish();
                                            default:
                                                break;
                                        }
                                    }
                                }

                        );
                    }
                }
                break;

            default:
                break;
        }

    }


}
