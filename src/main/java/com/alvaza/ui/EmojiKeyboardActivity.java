/*
 * Guides the user through turning on the app's input method. The label's text shows the state: it
 * asks to enable the keyboard until the keyboard is in the enabled list, then asks to switch to
 * it. Once the keyboard is the default, the activity closes and opens the gallery. The state is
 * checked again on every resume and on each input-method-changed broadcast, through a receiver
 * registered in onCreate and unregistered in onDestroy.
 */
package com.alvaza.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvaza.R;

import java.util.List;

public class EmojiKeyboardActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_enable_keyboard)
    TextView tvEnableKeyboard;
    /**
     * A component id in package/class form, the same form stored in the default input method
     * setting, so a plain string comparison can match it.
     */
    String keyboardComponent = "com.alvaza/.keyboard.MyKeyboard";
    BroadcastReceiver inputMethodReceiver;

    @OnClick(R.id.tv_enable_keyboard)
    public void Clicked(View view) {
        switch (view.getId()) {
            case R.id.tv_enable_keyboard:
                // The click action depends on the text that refreshKeyboardState last set. If the
                // label matches neither string, the click does nothing.
                if (tvEnableKeyboard.getText().equals(getResources().getText(R.string.enable_keyboard))) {
                    startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                } else if (tvEnableKeyboard.getText().equals(getResources().getText(R.string.switch_keyboard))) {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshKeyboardState();
    }

    private void registerInputMethodReceiver() {
        inputMethodReceiver = new InputMethodChangeReceiver();
        // This string is the value of Intent.ACTION_INPUT_METHOD_CHANGED.
        IntentFilter filter = new IntentFilter ("android.intent.action.INPUT_METHOD_CHANGED");
        registerReceiver(inputMethodReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_keyboard);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerInputMethodReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(inputMethodReceiver);
    }

    public class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, so the check passes for every broadcast that
            // arrives.
            if(action.equals("android.intent.action.INPUT_METHOD_CHANGED")) {
                refreshKeyboardState();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void refreshKeyboardState() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethods = imeManager.getEnabledInputMethodList();
        // The whole enabled list is joined into one string, and the test below is a substring
        // search for the component id in that text.
        String enabledMethods = inputMethods.toString();
        String defaultMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Being the default takes priority over being enabled. Only a keyboard that is enabled but
        // not the default gets the switch label.
        if (defaultMethod.equals(keyboardComponent)) {
            openGallery();
        } else if (enabledMethods.contains(keyboardComponent)) {
            tvEnableKeyboard.setText(getResources().getText(R.string.switch_keyboard));
        } else {
            tvEnableKeyboard.setText(getResources().getText(R.string.enable_keyboard));
        }
    }

    public void openGallery() {
        // finish does not end the method, so the gallery still starts; this activity leaves the
        // back stack, and Back from the gallery does not return here.
        finish();
        startActivity(new Intent(this, GalleryActivity.class));
    }
}
