/*
 * Shows the records of one day, chosen by a "DATE" intent extra in yyyy.MM.dd form. A combined
 * chart sits in the list header: one bar per valid record's EV, plus lines for the day average and
 * the seven-day average. Below it, a paged list of 30 records per page is filled by onRefresh and
 * onLoadMore, which share the page counter. onCreate sets strDate and ev_7days before adding the
 * header and calling onRefresh, because both the chart and the list queries read them. Deleting an
 * item removes its tcd row and then its adapter entry.
 */
package com.jalrezo.attention_keeper.tcd;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrezo.attention_keeper.R;
import com.jalrezo.attention_keeper.utl.DateUtils;
import com.baidu.mobstat.StatService;
import com.github.clans.fab.FloatingActionButton;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TCDDetailActivity extends ActionBarActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener {

	/**
	 * Computed once in onCreate. It is drawn as the seven-day line and copied onto each list
	 * entity.
	 */
	private float ev_7days = 0f;// 每周平均
	private String strDate;// 日期

	private EasyRecyclerView recyclerView;
	private TCDDetailAdapter adapter;
	private FloatingActionButton top;
	private Handler handler = new Handler();
	/**
	 * Index of the next page for onLoadMore to fetch; onRefresh resets it to 0 and leaves it at 1
	 * after the first page loads.
	 */
	private int page = 0;
	private boolean hasNetWork = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tcd_detail);

		top = (FloatingActionButton) findViewById(R.id.top);
		recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		adapter = new TCDDetailAdapter(this);
		recyclerView.setAdapterWithProgress(adapter);
		recyclerView.setFocusableInTouchMode(true);
		adapter.setMore(R.layout.view_more, this);
		adapter.setNoMore(R.layout.view_nomore);

		strDate = this.getIntent().getStringExtra("DATE");
		// The day start is passed, so this average covers from seven days before that day onward.
		this.ev_7days = TCDDataProvider.get7dayAvgEV(this,
				DateUtils.parseDate(strDate, "yyyy.MM.dd"));
		initTitleView();

		// The chart and its data are built only when the adapter creates the header view;
		// onBindView does nothing, so the chart is not rebuilt on rebind.
		adapter.addHeader(new RecyclerArrayAdapter.ItemView() { // 在recyclerView头部显示柱状图
					@Override
					public View onCreateView(ViewGroup parent) {
						CombinedChart mChart = new CombinedChart(
								getApplicationContext());
						// 500 here is a height in pixels, not dp.
						ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 500);
						mChart.setLayoutParams(layoutParams);
						// Lines are drawn after bars, so the average lines stay visible over the
						// bars.
						mChart.setDrawOrder(new CombinedChart.DrawOrder[] {
								CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE }); // 设置图表绘制的顺序
						setBarChart(mChart);
						loadBarChartData(mChart);
						return mChart;
					}

					@Override
					public void onBindView(View headerView) {

					}
				});

		adapter.setOnDeleteItemClickListener(new TCDDetailAdapter.OnDeleteItemClickListener() {
					@Override
					public void onItemClick(View view, TCDDetailEntity entity) {
						// The database row goes first, then the entity leaves the adapter; a
						// failed delete shows a toast but the item is still removed from the list.
						TCDDataProvider.DelTcdDetailByID(getApplicationContext(),entity.getId());
						adapter.remove(entity);
					}
				});

		adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
			}
		});
		adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemClick(int position) {
				return true;
			}
		});
		// Tapping the error view asks the adapter to resume load-more, which can call onLoadMore
		// again.
		adapter.setError(R.layout.view_error).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adapter.resumeMore();
					}
				});

		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any refresh spinner, then jumps back to the header.
				recyclerView.setRefreshing(false);
				recyclerView.scrollToPosition(0);
			}
		});
		recyclerView.setRefreshListener(this);
		// Starts the first page load right away, without a user pull.
		onRefresh();
	}

	private void initTitleView() {
		View titleView = findViewById(R.id.backImageView);
		// Tag 111 routes this view's taps through onClick to finish().
		titleView.setTag(111);
		titleView.setOnClickListener(this);
		((TextView) findViewById(R.id.txtTitle)).setText("次明细表");
		((TextView) findViewById(R.id.txtTitle2)).setText(this.strDate);
	}

	private void loadBarChartData(CombinedChart mChart) {
		ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yavg7days = new ArrayList<Entry>();
		ArrayList<Entry> yavg = new ArrayList<Entry>();

		// The chart uses getTCDListDetailAll, which returns only valid records. The list below can
		// also include invalid ones, so bar positions need not match list rows.
		List<TCDDetailEntity> list = TCDDataProvider.getTCDListDetailAll(
				DateUtils.parseDate(strDate, "yyyy.MM.dd"), this);
		float ev = TCDDataProvider.getDayAvgEV(getApplicationContext(),
				DateUtils.parseDate(strDate, "yyyy.MM.dd"));

		// The average lines get a point at x=0 and another at the last x label, so they stretch
		// across every bar.
		yavg.add(new Entry(ev, 0));
		yavg7days.add(new Entry(this.ev_7days, 0));
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.CHINESE);
		// Bar i gets the EV of the i-th record, and x label i is its start time as HH:mm.
		for (int i = 0; i < list.size(); i++) {
			TCDDetailEntity t = list.get(i);
			yVals.add(new BarEntry((float)t.getEv_value(), i));
			xVals.add(sdf.format(new Date(t.getStart_time()
					)));
		}

		// Padding to at least two labels keeps the average lines' two end points on different x
		// positions: with no records the lines run from 0 to 1, and with one record from 0 to the
		// blank label at 1.
		if (xVals.size() == 0)
			xVals.add(" ");
		if (xVals.size() == 1)
			xVals.add(" ");
		// The end point lands on the last label: with 5 records the lines run from x=0 to x=4.
		yavg.add(new Entry(ev, xVals.size() - 1));
		yavg7days.add(new Entry(this.ev_7days, xVals.size() - 1));

		BarDataSet set1 = new BarDataSet(yVals, "次效能");

		set1.setBarSpacePercent(20f);
		set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
		set1.setHighLightAlpha(255);
		set1.setHighLightColor(Color.BLUE);
		set1.setValueFormatter(new MyValueFormatter());
		// The bar data, both line data sets and the combined data share the same xVals list, so
		// all use the same x positions.
		BarData data = new BarData(xVals, set1);

		LineDataSet set2 = new LineDataSet(yavg, "日均效能");
		set2.setColor(Color.rgb(53, 194, 209));
		set2.setLineWidth(0.5f);
		set2.setCircleColor(Color.rgb(53, 194, 209));
		set2.setCircleRadius(2f);
		set2.setFillColor(Color.rgb(53, 194, 209));
		set2.setDrawCubic(true);
		set2.setDrawValues(true);
		set2.setValueTextSize(10f);
		set2.setValueTextColor(Color.rgb(53, 194, 209));
		set2.setValueFormatter(new MyValueAvgFormatter());
		// The day-average line is plotted against the left axis, the only axis with labels.
		set2.setAxisDependency(YAxis.AxisDependency.LEFT);

		LineDataSet set3 = new LineDataSet(yavg7days, "周均效能");
		set3.setColor(Color.rgb(240, 99, 99));
		set3.setCircleColor(Color.rgb(240, 99, 99));
		set3.setDrawValues(false);

		List<ILineDataSet> setLineData = new ArrayList<ILineDataSet>();
		setLineData.add(set2);
		setLineData.add(set3);
		LineData dataline = new LineData(xVals, setLineData);

		CombinedData comdata = new CombinedData(xVals);
		comdata.setData(data);
		comdata.setData(dataline);
		mChart.setData(comdata);
		mChart.invalidate();
		mChart.animateXY(3000, 3000);
	}

	/**
	 * 柱状图
	 * 
	 * @param mChart
	 */
	private void setBarChart(CombinedChart mChart) {
		mChart.setDescription("");
		mChart.setDrawGridBackground(false);
		mChart.setScaleEnabled(true);
		mChart.setDoubleTapToZoomEnabled(true);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		// The true argument forces exactly five evenly spaced labels.
		leftAxis.setLabelCount(5, true); // 设置Y轴的个数
		leftAxis.setValueFormatter(new MyYAxisValueFormatter());

		// The right axis is kept but has no line, labels or grid.
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawLabels(false);
		rightAxis.setDrawGridLines(false);
	}

	@Override
	public void onRefresh() {
		// The counter is reset at once, but the list is cleared and reloaded only when the delayed
		// task runs one second later.
		page = 0;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.clear();
				if (!hasNetWork) {
					adapter.pauseMore();
					return;
				}
				adapter.addAll(TCDDataProvider.getTCDListDetail(DateUtils
						.parseDate(strDate, "yyyy.MM.dd"), ev_7days, page,
						TCDDetailActivity.this));
				// After page 0 loads, the next load-more fetches page 1 (rows 31 to 60).
				page = 1;
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		Log.i("EasyRecyclerView", "onLoadMore");
		// Appends the page held in the counter after a half-second delay, so successive calls walk
		// through pages 1, 2, 3 and so on.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!hasNetWork) {
					adapter.pauseMore();
					return;
				}
				adapter.addAll(TCDDataProvider.getTCDListDetail(DateUtils
						.parseDate(strDate, "yyyy.MM.dd"), ev_7days, page,
						TCDDetailActivity.this));
				// Advanced only after a fetch; when hasNetWork is false the counter stays the same
				// and load-more is paused instead.
				page++;
			}
		}, 500);
	}

	@Override
	public void onPause() {
		// StatService is told of pause before the activity's own onPause, and of resume in
		// onResume, so the two calls stay paired over the lifecycle.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		if (obj != null && obj instanceof Integer) {
			// Only views with an Integer tag are routed; 111 is the back control set in
			// initTitleView.
			switch ((Integer) obj) {
			case 111: // 返回前一个页面
	        	 finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		menu.findItem(R.id.checkbox);
		return true;
	}

}
