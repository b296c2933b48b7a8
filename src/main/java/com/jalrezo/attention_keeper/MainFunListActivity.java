/*
 * Home screen that shows the date, a set of image buttons and a tappable full-screen area, and
 * starts the other screens. onCreate binds the views, decodes the button backgrounds, fills the
 * date texts, registers a minute-tick receiver that refreshes them, and may launch a login screen.
 * Login results come back through onActivityResult, which loads the user's name and avatar.
 * Tapping the content area toggles between a visible action bar and hidden system bars. This uses
 * delayed runnables on one Handler, and each toggle cancels the other's runnable before posting
 * its own. onDestroy unregisters the receiver and clears the backgrounds.
 */
package com.jalrezo.attention_keeper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrezo.attention_keeper.login.LoginPage;
import com.jalrezo.attention_keeper.utl.AvatarImageView;
import com.jalrezo.attention_keeper.utl.BitmapCache;
import com.jalrezo.attention_keeper.utl.DateUtils;
import com.jalrezo.attention_keeper.utl.ImageUtils;
import com.jalrezo.attention_keeper.utl.LunarCalendar;
import com.jalrezo.attention_keeper.utl.PrefUtil;
import com.android.volley.toolbox.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainFunListActivity extends BaseActivity {
    /**
     * Time of the previous back press that showed the exit toast. It is 0 until the first press,
     * so the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    private long currentBackPressTime = 0;
    private TextView lunarYearText;
    private TextView lunarDateText;
    private TextView holidayText;
    private ImageButton countDownButton;
    private ImageButton stepTimerButton;
    private ImageButton eventButton;
    private AvatarImageView avatarView;
    private ImageButton settingButton;
    private AppController appController;

    /**
     * True while the action bar and system bars are shown. It is set true in onCreate and flipped
     * by showChrome and hideChrome.
     */
    private boolean chromeVisible;
    private final Handler handler = new Handler();
    private final Runnable hideChromeRunnable = new Runnable() {
        @Override
        public void run() {
            hideChrome();
        }
    };

    /**
     * Cancelling first keeps at most one hide pending, so each call pushes the hide back to
     * delayMillis after the latest call.
     */
    private void scheduleHideChrome(int delayMillis) {
        handler.removeCallbacks(hideChromeRunnable);
        handler.postDelayed(hideChromeRunnable, delayMillis);
    }

    private View contentView;

    private void updateDateDisplay() {

        // DateUtils and LunarCalendar share one Calendar, so the year and date texts describe the
        // same instant. The weekday comes from a separate new Date formatted with Chinese day
        // names.
        final Calendar now = Calendar.getInstance();
        DateUtils du = new DateUtils(now);
        lunarYearText.setText(du.getYearText() + "年 (" + du.getYearAlias() + ")");
        LunarCalendar lc = new LunarCalendar(now);
        lunarDateText.setText(du.getMonthText() + lc.getDayName());
        holidayText.setText("───" + new SimpleDateFormat("EEEE", Locale.CHINESE).format(new Date()) + du.getHolidayText());
    }

    private void toggleChrome() {
        if (chromeVisible) {
            hideChrome();
        } else {
            showChrome();
        }
    }

    /**
     * Hides the action bar at once, cancels a pending action-bar show from showChrome, and posts
     * the system-bar hide 300 ms later. Without the cancel, a hide right after a show would see
     * the action bar reappear.
     */
    private void hideChrome() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        chromeVisible = false;
        // Schedule a runnable to remove the status and navigation bar after a delay
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, 300);
    }

    @SuppressLint("InlinedApi")
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };

    /**
     * Any touch restarts the three-second hide timer. Returning false leaves the event to the
     * view's normal handling.
     */
    private final View.OnTouchListener chromeTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            scheduleHideChrome(3000);
            return false;
        }
    };
    // This snippet shows the system bars. It does this by removing all the flags
    // except for the ones that make the content appear under the system bars.
    @SuppressLint("InlinedApi")
    private void showChrome() {
        // Show the system bar
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The pending hideSystemUiRunnable is cancelled next, so a hide posted just before this
        // show cannot take the bars away again 300 ms later.
        chromeVisible = true;
        // Schedule a runnable to display UI elements after a delay
        handler.removeCallbacks(hideSystemUiRunnable);
        handler.postDelayed(showActionBarRunnable, 300);
    }

    private final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            // IMMERSIVE_STICKY together with FULLSCREEN and HIDE_NAVIGATION lets a swipe reveal
            // the bars only briefly. LAYOUT_STABLE and the LAYOUT flags keep the content laid out
            // the same size as the bars come and go.
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    public void LoginIn(View view) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is shared by the avatar click and the automatic login at the end of
        // onCreate, so both return here. A result without data leaves the name and avatar
        // unchanged.
        if (requestCode == 11) {
            if (data != null) {

                String userIdString = appController.getUserId();
                ((TextView) findViewById(R.id.txtDisplayName)).setText(appController.getUserName());
                // A new ImageLoader and BitmapCache are built for each result. The listener shows
                // btn_user_e while loading and btn_user on failure, and the image is requested at
                // no more than 600x600 pixels.
                ImageLoader imageLoader = new ImageLoader(appController.getRequestQueue(), new BitmapCache());
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.btn_user_e, R.drawable.btn_user);
                // The avatar path is the base URL plus "userImage/", the user id and ".jpg"; for
                // example, user id 42 ends in userImage/42.jpg.
                imageLoader.get(AppController.getBaseUrl() + "userImage/" + userIdString + ".jpg", listener, 600, 600);
            }
        }
    }

    public void onCountDownClick(View view) {
        // Sets the pressed image, which onRestart replaces when this screen comes back, so the
        // button looks pressed while the countdown screen opens.
        view.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_timer_count_e));
        Intent mintent = new Intent(getBaseContext(), CountDownActivity.class);
        startActivity(mintent);    //进入倒计时Activity
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fun_list);
        // The screen starts with the chrome shown, so the first tap on the content area hides it.
        chromeVisible = true;
        contentView = findViewById(R.id.fullscreen_content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChrome();
            }
        });
        // The application object supplies the user data, the request queue and the announce calls
        // used below.
        if (appController == null) appController = (AppController) getApplication();
        lunarYearText = (TextView) findViewById(R.id.txtLunY);
        lunarDateText = (TextView) findViewById(R.id.txtDateLun);
        holidayText = (TextView) findViewById(R.id.txtHolliday);
        countDownButton = (ImageButton) findViewById(R.id.btnCountDown);
        stepTimerButton = (ImageButton) findViewById(R.id.btn_step_timer);
        eventButton = (ImageButton) findViewById(R.id.btnEvent);
        avatarView = (AvatarImageView) findViewById(R.id.btnUser);
        settingButton = (ImageButton) findViewById(R.id.btnSetting);

        // ACTION_DOWN and ACTION_MOVE show the pressed image, and ACTION_UP shows the normal one.
        // Other actions such as ACTION_CANCEL change nothing, so a cancelled press keeps the
        // pressed image. Returning false lets the button still get its click. The event, step
        // timer and countdown buttons below follow the same pattern with their own images.
        settingButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_setting_e));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_setting));
                }
                return false;
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mintent = new Intent(MainFunListActivity.this, LoginPage.class);
                // This launch carries NOTAUTOLOGIN set to "Y". The automatic launch at the end of
                // onCreate sends no extra.
                mintent.putExtra("NOTAUTOLOGIN", "Y");
                startActivityForResult(mintent, 11);
            }
        });

        eventButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_event_notify_e));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_event_notify));
                }
                return false;
            }
        });

        stepTimerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_step_timer_e));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_step_timer));
                }
                return false;
            }
        });


        countDownButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_timer_count_e));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_timer_count));
                }
                return false;
            }
        });

        // These backgrounds are decoded in code here and set back to null in onDestroy.
        contentView.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.bkg));
        settingButton.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_setting));
        avatarView.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_user));
        eventButton.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_event_notify));
        stepTimerButton.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_step_timer));
        countDownButton.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_timer_count));

        // Filled once now, because ACTION_TIME_TICK first arrives only at the next minute change.
        updateDateDisplay();
        // timeTickReceiver refreshes the date every minute until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);

        // When the auto_login preference is set, the login screen opens right away under request
        // code 11 and answers through onActivityResult.
        if (PrefUtil.getBoolean(this, "auto_login")) {
            Intent mintent = new Intent(this, LoginPage.class);
            startActivityForResult(mintent, 11);
        }
    }

    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The registered filter only admits ACTION_TIME_TICK, so this check passes for every
            // intent delivered here.
            if (action.equals(Intent.ACTION_TIME_TICK)) {         //每分钟接受一次通知，更新日期。
                updateDateDisplay();
            }
        }
    };


    // onCountDownClick left the pressed image on the countdown button
    @Override
    protected void onRestart() {
        super.onRestart();
        countDownButton.setBackground(ImageUtils.decodeDrawable(MainFunListActivity.this, R.drawable.btn_timer_count));
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with registerReceiver in onCreate. Clearing the backgrounds drops
        // this activity's references to the decoded drawables.
        unregisterReceiver(timeTickReceiver);
        contentView.setBackground(null);
        settingButton.setBackground(null);
        avatarView.setBackground(null);
        eventButton.setBackground(null);
        stepTimerButton.setBackground(null);
        countDownButton.setBackground(null);
        System.gc();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackPressTime = System.currentTimeMillis();
            // A press more than 2000 ms after the last toast only shows the toast again. For
            // example, presses at 10000 and 11500 ms differ by 1500, so the second one kills the
            // process, while a second press at 12500 would toast instead. Returning true for back
            // means the default back handling never runs.
            if (currentBackPressTime - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.tryExit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentBackPressTime;
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    //十二时辰 补充
    public void readTimeNow_Main(View arg0) {
        Calendar cale = Calendar.getInstance();
        // The hour of day is grouped into two-hour periods, each with its own page name and label.
        // 23 and 0 share one case because that period spans midnight.
        int nowHour = cale.get(Calendar.HOUR_OF_DAY);
        String pageName = null;
        String shiChenString = "";
        switch (nowHour) {
            case 23:
            case 0:
                pageName = "zishi.html";
                shiChenString = "子时";
                break;
            case 1:
            case 2:
                pageName = "choushi.html";
                shiChenString = "丑时";
                break;
            case 3:
            case 4:
                pageName = "yinshi.html";
                shiChenString = "寅时";
                break;
            case 5:
            case 6:
                pageName = "maoshi.html";
                shiChenString = "卯时";
                break;
            case 7:
            case 8:
                pageName = "chenshi.html";
                shiChenString = "辰时";
                break;
            case 9:
            case 10:
                pageName = "sishi.html";
                shiChenString = "巳时";
                break;
            case 11:
            case 12:
                pageName = "wushi.html";
                shiChenString = "午时";
                break;
            case 13:
            case 14:
                pageName = "weishi.html";
                shiChenString = "未时";
                break;
            case 15:
            case 16:
                pageName = "shenshi.html";
                shiChenString = "申时";
                break;
            case 17:
            case 18:
                pageName = "youshi.html";
                shiChenString = "酉时";
                break;
            case 19:
            case 20:
                pageName = "xushi.html";
                shiChenString = "戌时";
                break;
            case 21:
            case 22:
                pageName = "haishi.html";
                shiChenString = "亥时";
                break;
            default:
                pageName = "index.html";
                break;
        }
        // The pattern h gives the 12-hour hour and m an unpadded minute, so 14:05 formats as 2点5分.
        SimpleDateFormat df = new SimpleDateFormat("h点m分", Locale.ENGLISH);
        appController.announce("北京时间:" + df.format(new Date()) + " ，" + shiChenString);   //提醒北京时间
        // RootWebActivity receives the page address for the chosen period in the URLADD extra.
        Intent mintent = new Intent(this, RootWebActivity.class);
        mintent.putExtra("URLADD", "http://app-host.example:8080/ddweb/shiershichen/" + pageName);
        startActivity(mintent);
    }

    /**
     * Announces a fixed text and opens a fixed page in RootWebActivity through the same URLADD
     * extra.
     */
    public void showJq(View arg0) {
        appController.announce("二十四节气介绍");
        Intent mintent = new Intent(this, RootWebActivity.class);
        mintent.putExtra("URLADD", "http://app-host.example:8080/ddweb/ershisijieqi/index.html");
        startActivity(mintent);
    }

    public void showMainSetting(View v) {
        Intent mintent = new Intent(getBaseContext(), SettingsActivity.class);
        startActivity(mintent);
    }

    public void testJson(View v) {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {
    }
}
