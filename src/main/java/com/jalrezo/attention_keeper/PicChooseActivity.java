/*
 * Lets the user pick a countdown background from a grid of remote thumbnails and returns the
 * choice to the caller. onCreate pairs each picture number with a thumbnail URL in a PicItem and
 * shows the items through PicAdapter in a four-column staggered grid. On an item click it toasts
 * the number and puts the clicked view's tag, as an int, into the "result" extra. It then sets
 * RESULT_OK and finishes.
 */
package com.jalrezo.attention_keeper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class PicChooseActivity extends AppCompatActivity {
    private ArrayList<PicItem> pictures;
    /**
     * Parallel to pictureUrls: entry i of each array forms one PicItem. The loop runs over this
     * array's length, so pictureUrls must have at least as many entries; both hold 27.
     */
    private String[] pictureNumbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
            "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27"};
    /**
     * Built as a field initializer, so the base URL is read once when the activity object is
     * constructed, before onCreate runs.
     */
    private String[] pictureUrls = {
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/1.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/2.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/3.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/4.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/5.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/6.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/7.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/8.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/9.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/10.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/11.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/12.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/13.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/14.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/15.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/16.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/17.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/18.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/19.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/20.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/21.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/22.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/23.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/24.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/25.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/26.jpg",
            AppController.getBaseUrl() + "ddweb/bkg_countdown/small/27.jpg",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_choose);
        pictures = new ArrayList<>();
        for (int i = 0; i < pictureNumbers.length; i++) {
            pictures.add(new PicItem(pictureUrls[i], pictureNumbers[i]));
        }

        RecyclerView myRecycler = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip a full relayout on such changes.
        myRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        myRecycler.setLayoutManager(layoutManager);
        PicAdapter rcAdapter = new PicAdapter(PicChooseActivity.this, pictures);
        myRecycler.setAdapter(rcAdapter);
        rcAdapter.setItemClickListener(new PicAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, String bkgNum) {
                Toast.makeText(PicChooseActivity.this, "背景" + bkgNum + "下载切换中....", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                // The clicked view's tag must hold integer text, or parseInt throws
                // NumberFormatException. The caller gets that number under "result", not the
                // bkgNum shown in the toast.
                intent.putExtra("result", Integer.parseInt(view.getTag().toString()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
