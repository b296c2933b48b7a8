/*
 * Base activity that only declares empty lifecycle-style hooks; nothing here calls them, so each
 * subclass overrides and calls the ones it needs.
 */
package com.jalrezo.attention_keeper;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类，声明子类可覆盖的生命周期钩子
 */
public class BaseActivity extends AppCompatActivity {

    public void setupViews() {
    }

    public void loadData() {
    }

    public void bindListeners() {
    }

    public void refreshData() {
    }

    public void releaseResources() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListeners() {
    }
}
