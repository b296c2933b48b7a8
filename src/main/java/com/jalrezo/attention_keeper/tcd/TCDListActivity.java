/*
 * Shows daily summaries in a paged list with pull-to-refresh and load-more, under a header with
 * the overall and best-day efficiency. Pages come synchronously from
 * TCDDataProvider.getTCDListDay. onRefresh restarts from page 0 and onLoadMore fetches the next
 * page, with page tracking which one comes next. Tapping a day opens TCDDetailActivity with that
 * day's key in the "DATE" extra.
 */
package com.jalrezo.attention_keeper.tcd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.jalrezo.attention_keeper.R;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.DecimalFormat;

/**
 * 按天汇总的计时记录，点一天进入当天明细
 */
public class TCDListActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView recyclerView;
    private TCDListAdapter adapter;
    /**
     * Index of the next page to load. Example: refresh loads page 0 and sets 1; two load-mores
     * then fetch pages 1 and 2, leaving 3.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcd_detail);

        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TCDListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        // Footer layouts for loading more and for no more; the load-more one triggers onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TCDListActivity.this, TCDDetailActivity.class);
                intent.putExtra("DATE", adapter.getItem(position).getDays());
                startActivity(intent);
            }
        });

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((FloatingActionButton) findViewById(R.id.top)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        // The header figures are computed once here, so a refresh does not update them.
        DecimalFormat df = new DecimalFormat("#.##");
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.tcd_list_title);
        ((TextView) findViewById(R.id.txtTitle2)).setText(getString(R.string.tcd_list_summary,
                df.format(TCDDataProvider.getAvgEV(this)), df.format(TCDDataProvider.getMaxdayEV(this, 0))));

        recyclerView.setRefreshListener(this);
        // First load goes through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps a refresh from appending page 0 below rows already shown.
        adapter.clear();
        adapter.addAll(TCDDataProvider.getTCDListDay(0, this));
        page = 1;
    }

    @Override
    public void onLoadMore() {
        adapter.addAll(TCDDataProvider.getTCDListDay(page, this));
        page++;
    }
}
