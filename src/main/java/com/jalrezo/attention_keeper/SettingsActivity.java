/*
 * Builds the settings screen in code rather than from XML: a header whose click closes the screen,
 * an editable server address, and a check-for-updates entry.
 */
package com.jalrezo.attention_keeper;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.jalrezo.attention_keeper.update.UpdateChecker;

/**
 * 设置：返回、服务器地址、检查更新
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        // Created with a null AttributeSet because it is built in code and not inflated.
        PreferenceHead head = new PreferenceHead(this, null);
        head.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        screen.addPreference(head);

        EditTextPreference baseUrl = new EditTextPreference(this);
        // Same key that AppController.getBaseUrl reads; until the user edits it, the value starts
        // from the bundled base_url string.
        baseUrl.setKey("base_url");
        baseUrl.setTitle(R.string.setting_base_url);
        baseUrl.setDialogTitle(R.string.setting_base_url);
        baseUrl.setDefaultValue(getString(R.string.base_url));
        screen.addPreference(baseUrl);

        Preference update = new Preference(this);
        update.setTitle(R.string.setting_check_update);
        update.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new UpdateChecker(SettingsActivity.this).checkUpdate();
                // Returning true marks the click as handled.
                return true;
            }
        });
        screen.addPreference(update);
        setPreferenceScreen(screen);
    }
}
