/*
 * Shows a progress dialog over a remote splash image, then uses delayed handler messages to open
 * either the web intro or the countdown screen. onCreate posts 1002 after 2 s, and its handler
 * runs scheduleStart. scheduleStart compares the stored version code with the installed one, posts
 * 1001 or 1000 after another 2 s, initialises the application controller and stores the current
 * version. Both destinations finish this activity, and onDestroy drops any message still pending.
 */
package com.jalrezo.attention_keeper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrezo.attention_keeper.utl.AppUtil;
import com.jalrezo.attention_keeper.utl.PrefUtil;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropTransformation;

public class SplashActivity extends BaseActivity {

    ImageView splashImage ;
    private ProgressDialog progressDialog;
    private AppController appController;
    boolean initialized = false;

    // Shows the web intro once after a newer version is installed, otherwise the countdown.
    private void scheduleStart() {
        int oldVersion = PrefUtil.getInt(this,"version_code");
        int currentVersion = AppUtil.getVersionCode(this);
        // For example, stored 3 and installed 4 takes the 1001 intro path; equal codes take 1000.
        if(currentVersion>oldVersion){
            handler.sendEmptyMessageDelayed(1001, 2000);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            handler.sendEmptyMessageDelayed(1000, 2000);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
        // The controller is cached in a field, so init runs at most once per activity instance.
        if(appController == null){
            appController =(AppController) getApplication();
            appController.init();

        }

        appController.showMessage("欢迎使用点点!");
        // This is written after the message is posted, so the next launch with the same version
        // takes the countdown path.
        PrefUtil.putInt(this,"version_code",currentVersion);

    }

    private void goToCountDown() {
        Intent intent=new Intent();
        intent.setClass(this, CountDownActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToRootWeb() {
        String address = "http://app-server.example:8080/ddweb/rootpage/index.html";
        Intent intent = new Intent(SplashActivity.this, RootWebActivity.class);
        intent.putExtra("URLADD", address);
        startActivity(intent);
        finish();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Either branch opens the countdown; only the log text differs.
                    if (AppUtil.isNetworkAvailable(SplashActivity.this)) {
                        Log.i("TAG","gohome with net");
                        goToCountDown();
                    } else {
                        Log.i("TAG","gohome_no net");
                        goToCountDown();
                    }
                    break;
                case 1001:
                    Log.i("TAG","guid go");
                    if(AppUtil.isNetworkAvailable(SplashActivity.this)) {
                        goToRootWeb();
                    } else{
                        goToCountDown();
                    }
                    break;
                // Only onCreate posts 1002. As the last case it needs no break.
                case 1002:

                    scheduleStart();

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setupViews() {
        super.setupViews();

    }

    @Override
    public void loadData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void refreshData() {

    }


    @Override
    public void releaseResources() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity finishes only on this exact result code; any other result leaves the splash
        // open.
        if (resultCode == 0x00003039) {

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.splash);
        progressDialog  =new ProgressDialog(this);
        progressDialog.setMessage("点点努力加载数据中...");
        progressDialog.show();
        // The translucent status flag is only applied from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        WindowManager.LayoutParams pl =progressDialog.getWindow().getAttributes();


        // Changes to pl take effect only when setAttributes runs below, so any further edits must
        // come before that call.
        pl.alpha = 0.3f;
        pl.gravity = Gravity.CENTER;
        splashImage=(ImageView)findViewById(R.id.imgview);

        final String requestURL = AppController.getBaseUrl()+"ddweb/splash_img/splash_new.jpg" ;
        Glide
                .with(this)
                .load(requestURL)
                .placeholder(R.drawable.splash)
                .fitCenter()
                .bitmapTransform(new CropTransformation(this))

                .into(splashImage);
        // A dim amount of zero leaves the splash image undimmed behind the faint dialog.
        pl.dimAmount = 0F;
        progressDialog.getWindow().setAttributes(pl);
        // This starts the chain: 1002 now, then 1000 or 1001 two seconds after it is handled.
        handler.sendEmptyMessageDelayed(1002, 2000);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so no navigation fires after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        progressDialog.hide();
        progressDialog.dismiss();
        System.gc();
    }
}
