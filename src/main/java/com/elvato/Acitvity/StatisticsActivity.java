/*
 * Shows a statistics dashboard: attendance, live patrol counts, patrol distance, rankings, report
 * counts and task progress. onCreate binds the views and starts five independent Retrofit
 * requests, then builds the line-chart manager that the distance reply feeds. Each callback parses
 * the JSON string with Gson, fills its own widgets, and returns early when the reply carries no
 * object. The rank and task replies are kept in fields so the tab clicks can redraw charts from
 * them without new requests. The item and position fields select which list entry those redraws
 * show.
 */
package com.elvato.Acitvity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.Gson;
import com.elvato.Bean.AttendanceStatisticsBean;
import com.elvato.Bean.IndexLiveBean;
import com.elvato.Bean.distanceBean;
import com.elvato.Bean.rankBean;
import com.elvato.Bean.reportInfoBean;
import com.elvato.Bean.taskInfoBean;
import com.elvato.R;
import com.elvato.ZhuShouApplication;
import com.elvato.api.ZSFactory;
import com.elvato.weight.CircleProgressView;
import com.elvato.weight.DynamicLineChartManager;
import com.elvato.weight.MyRoundProgressBar;
import com.elvato.weight.PieView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvAttendanceRequired;
    private TextView tvReal;
    private TextView tvPopleNumber;
    private TextView tvKM;
    private CircleProgressView progress_circular;
    private TextView tvProoss;
    private TextView tvALLDic;
    private TextView tvBZ;
    private TextView tvBY;
    private TextView tvBN;
    private PieChart mPieChart;
    private BarChart mEarningsBarChart;
    private BarChart barChartRP;
    private TextView tv_JR;
    private TextView tv_BZ;
    private TextView tv_BY;
    private TextView tv_BN;
    private TextView tv_RportSL;
    private TextView tvAllTask;
    private TextView tv_all;
    private TextView tv_BZNumber;
    private TextView tvBYNumber;
    private TextView tv_BNNumber;
    private PieChart pieCharts;
    private MyRoundProgressBar myRoundProgress;
    private TextView tvYWC;
    private TextView tvWWC;
    private PieView pirView;
    private TextView tv_PT;
    private ProgressBar progressBar1;
    private TextView tvJJa;
    private LinearLayout back;
    private TextView tvJRALL;
    private TextView tvAll;
    private ProgressBar progress2;
    private DynamicLineChartManager dynamicLineChartManager2;
    /**
     * Scratch buffer holding one x step of the line chart. The people value goes first and the
     * distance second, matching the order of names; it is cleared after each addEntry call.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Series names for the line chart, index-aligned with colour: index 0 is the people count and
     * index 1 is kilometres.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Line colours in the same order as names.
     */
    private List<Integer> colour = new ArrayList<>();
    /**
     * Last parsed rank reply. It stays null until rank() gets a successful response, and every tab
     * click checks it before use.
     */
    private rankBean bean;
    volatile int pendingCount = 0;
    /**
     * Last parsed task reply. setTing reads it, and it is set even when its object is null, so
     * callers check both.
     */
    private taskInfoBean beanSet;
    /**
     * Period index, 0 to 3, into both rank lists. Only the four period tabs change it, and rank()
     * reads it for the first drawing.
     */
    private int item = 0;
    /**
     * Index, 0 or 1, into the task info list that setTing shows; the two task tabs switch it.
     */
    private int position = 0;
    private TextView tvVisualMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and the views bound by init() before any request is started,
        // because each callback writes straight into these view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        ZhuShouApplication.getInstance().addActivity(this);
        init();
        // The five requests run independently and finish in any order; each fills only its own
        // widgets, so none depends on another's reply.
        AttendanceStatistics();
        distance();
        rank();
        reportInfo();
        taskInfo();
        // The line-chart manager is created after distance() has been enqueued. Its callback,
        // which calls addEntry on it, updates views and so runs on the main thread after onCreate
        // has returned.
        LineChart mChart = findViewById(R.id.dynamic_chart2);
        names.add("人数");
        names.add("公里数");
        //曲线的颜色
        colour.add(Color.parseColor("#56BFC3"));
        colour.add(Color.parseColor("#1892FC"));
        // The manager receives the names and colours lists, whose positions line up with the two
        // values each addEntry call passes.
        dynamicLineChartManager2 = new DynamicLineChartManager(mChart, names, colour, StatisticsActivity.this);
        dynamicLineChartManager2.setYAxis(100, 0, 10);
        dynamicLineChartManager2.setDescription("巡逻里程");
    }

    /**
     * Binds every view field. The period tabs, task tabs and map link route clicks to onClick,
     * while back has its own listener that closes the screen.
     */
    private void init() {
        tvAttendanceRequired = findViewById(R.id.tvAttendanceRequired);
        tvReal = findViewById(R.id.tvReal);
        progress_circular = findViewById(R.id.progress_circular);
        tvProoss = findViewById(R.id.tvProoss);
        tvPopleNumber = findViewById(R.id.tvPopleNumber);
        tvKM = findViewById(R.id.tvKM);
        tvALLDic = findViewById(R.id.tvALLDic);
        tvBZ = findViewById(R.id.tvBZ);
        tvBY = findViewById(R.id.tvBY);
        tvBN = findViewById(R.id.tvBN);
        mPieChart = findViewById(R.id.mPieChart);
        mEarningsBarChart = findViewById(R.id.mEarningsBarChart);
        barChartRP = findViewById(R.id.barChartRP);
        tv_JR = findViewById(R.id.tv_JR);
        tv_JR.setOnClickListener(this);
        tv_BZ = findViewById(R.id.tv_BZ);
        tv_BZ.setOnClickListener(this);
        tv_BY = findViewById(R.id.tv_BY);
        tv_BY.setOnClickListener(this);
        tv_BN = findViewById(R.id.tv_BN);
        tv_BN.setOnClickListener(this);
        tv_RportSL = findViewById(R.id.tv_RportSL);
        tvAllTask = findViewById(R.id.tvAllTask);
        tv_all = findViewById(R.id.tv_all);
        tv_BZNumber = findViewById(R.id.tv_BZNumber);
        tvBYNumber = findViewById(R.id.tvBYNumber);
        tv_BNNumber = findViewById(R.id.tv_BNNumber);
        pieCharts = findViewById(R.id.pieCharts);
        myRoundProgress = findViewById(R.id.myRoundProgress);
        tvYWC = findViewById(R.id.tvYWC);
        tvWWC = findViewById(R.id.tvWWC);
        pirView = findViewById(R.id.pirView);
        tv_PT = findViewById(R.id.tv_PT);
        progressBar1 = findViewById(R.id.progressBar1);
        tvJJa = findViewById(R.id.tvJJa);
        tvJRALL = findViewById(R.id.tvJRALL);
        tvJRALL.setOnClickListener(this);
        tvAll = findViewById(R.id.tvAll);
        tvAll.setOnClickListener(this);
        progress2 = findViewById(R.id.progress2);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsActivity.this.finish();
            }
        });
        tvVisualMap = findViewById(R.id.tvVisualMap);
        tvVisualMap.setOnClickListener(this);
    }

    /**
     * Sends two requests: the attendance summary (required and actual counts with a percentage)
     * and the live patrol count with distance.
     */
    private void AttendanceStatistics() {   //考勤统计，  今日人数、公里
        ZSFactory.getInstance().getApi().AttendanceStatistics().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The body is the raw JSON string. A reply without an object leaves these
                    // views as laid out, and a failed call does the same because onFailure is
                    // empty.
                    AttendanceStatisticsBean bean = new Gson().fromJson(response.body(), AttendanceStatisticsBean.class);
                    if (bean.getObject() == null) {
                        return;
                    }
                    tvAttendanceRequired.setText(bean.getObject().getShould() + "");
                    tvReal.setText(bean.getObject().getReal() + "");
                    // A required count of zero shows 0%.
                    int percent = bean.getObject().getShould() == 0 ? 0 : bean.getObject().getReal() * 100 / bean.getObject().getShould();
                    progress_circular.setProgress(percent, 200);
                    tvProoss.setText((percent + "") + "%");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
        // Live numbers: people currently patrolling and distance, shown as plain text with no
        // unit.
        ZSFactory.getInstance().getApi().indexLive().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    IndexLiveBean bean = new Gson().fromJson(response.body(), IndexLiveBean.class);
                    if (bean.getObject() == null) {
                        return;
                    }
                    tvPopleNumber.setText(bean.getObject().getLiveNum() + "");
                    tvKM.setText(bean.getObject().getDistance() + "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Fills the distance trend line, the distance totals and a pie of week, month and year
     * distance.
     */
    private void distance() {   //巡更统计
        ZSFactory.getInstance().getApi().distance().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    distanceBean bean = new Gson().fromJson(response.body(), distanceBean.class);
                    if (bean.getObject() == null) {
                        return;
                    }
                    // peopleList and distanceList are read with the same index, so entry i of each
                    // forms one x step. The loop length comes from peopleList.
                    for (int i = 0; i < bean.getObject().getPeopleList().size(); i++) {
                        list.add(bean.getObject().getPeopleList().get(i).getPeople());
                        // The distance is cast to int and truncated, so 12.8 km plots as 12.
                        list.add((int) bean.getObject().getDistanceList().get(i).getDistance());
                        // Each call adds one point per series, people then kilometres, in the
                        // order of names.
                        dynamicLineChartManager2.addEntry(list);
                        list.clear();
                    }
                    tvALLDic.setText(bean.getObject().getDistance() + " km");
                    tvBZ.setText(bean.getObject().getWeek() + "km");
                    tvBY.setText(bean.getObject().getMonth() + "km");
                    tvBN.setText(bean.getObject().getYear() + "km");

                    // The pie shares come straight from the three totals: week 5, month 15, year
                    // 30 gives slices of 10%, 30% and 60%.
                    List<PieEntry> entries = new ArrayList<>();
                    entries.add(new PieEntry((float) bean.getObject().getWeek(), "本周"));
                    entries.add(new PieEntry((float) bean.getObject().getMonth(), "本月"));
                    entries.add(new PieEntry((float) bean.getObject().getYear(), "本年"));
                    PieDataSet dataSet = new PieDataSet(entries, "统计");
                    // Colours are applied to the entries in order, so z is week, y is month and n
                    // is year.
                    ArrayList<Integer> colours = new ArrayList<Integer>();
                    colours.add(getResources().getColor(R.color.z));
                    colours.add(getResources().getColor(R.color.y));
                    colours.add(getResources().getColor(R.color.n));
                    dataSet.setColors(colours);
                    PieData pieData = new PieData(dataSet);
                    pieData.setDrawValues(true);
                    mPieChart.setData(pieData);
                    // Slice labels are hidden and only the values are drawn; the legend carries
                    // the period names.
                    mPieChart.setDrawEntryLabels(false);

                    Description description = new Description();
                    // An empty description replaces the chart's default description text.
                    description.setText("");
                    mPieChart.setDescription(description);

                    mPieChart.invalidate();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the patrol ranking by period: a distance list and a report list, each holding one data
     * list per period tab.
     */
    private void rank() {   //巡更排行
        ZSFactory.getInstance().getApi().rank().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The bean is stored before the null-object check, but every later reader
                    // tests getObject() again.
                    bean = new Gson().fromJson(response.body(), rankBean.class);
                    if (bean.getObject() == null) {
                        return;
                    }
                    // Tab clicks are ignored while bean is null, so item is still 0 on this first
                    // reply and the first period is drawn.
                    initOrderBarChat(bean.getObject().getDistance().get(item).getData());
                    // The report list can hold fewer periods than the distance list, so the report
                    // chart is drawn only when it has an entry for item.
                    if (bean.getObject().getReport().size() > item) {
                        initPortBarChat(bean.getObject().getReport().get(item).getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Draws the kilometre ranking as a fixed, non-interactive bar chart. Bar i sits at x = i+1,
     * and the axis spans 0 to size+1 so each end has a free slot: five people give bars at 1 to 5
     * on an axis from 0 to 6.
     */
    private void initOrderBarChat(List<rankBean.ObjectBean.DistanceBean.DataBeanX> data) { //公里
        mEarningsBarChart.setDrawBarShadow(false);
        mEarningsBarChart.setTouchEnabled(false);
        mEarningsBarChart.setDragEnabled(false);
        mEarningsBarChart.setScaleEnabled(false);
        mEarningsBarChart.setPinchZoom(false);
        mEarningsBarChart.setDrawValueAboveBar(true);
        mEarningsBarChart.getDescription().setEnabled(false);
        mEarningsBarChart.setPinchZoom(false);
        mEarningsBarChart.setDrawGridBackground(false);
        mEarningsBarChart.getXAxis().setLabelRotationAngle(0);
        mEarningsBarChart.getAxisRight().setEnabled(false);
        mEarningsBarChart.getAxisLeft().setDrawAxisLine(true);

        Description description = new Description();
        description.setText(" ");
        description.setPosition(250f, 40f);
        description.setTextColor(Color.parseColor("#ffffff"));
        description.setTextSize(10);
        mEarningsBarChart.setDescription(description);
        //设置X轴
        XAxis xAxis = mEarningsBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setGranularity(0.5f);
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setLabelCount(data.size());
        xAxis.setAxisMaximum(data.size() + 1);
        xAxis.setAxisMinimum(0f);
        // Labels are read from the bean's list for the current item. Both callers pass that same
        // list as data, so names line up with the bars.
        List<rankBean.ObjectBean.DistanceBean.DataBeanX> data1 = bean.getObject().getDistance().get(item).getData();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value - 1;
                // Bar x = i+1 takes name i. X values outside the list, and entries with no name, get
                // an empty label.
                if (index >= 0 && index < data1.size()) {
                    if (data1.get(index).getName() != null) {
                        return data1.get(index).getName() + "";
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }
        });
        YAxis axisLeft = mEarningsBarChart.getAxisLeft();
        // Forcing the label count to the number of entries spreads that many evenly spaced labels
        // from 0 to the maximum.
        axisLeft.setLabelCount(data.size(), true);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置Y轴数据的位置
        axisLeft.setSpaceTop(0f);
        axisLeft.setTextColor(Color.parseColor("#ffffff"));
        axisLeft.setAxisMinimum(0);
        axisLeft.setDrawLabels(true);
        YAxis axisRight = mEarningsBarChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.setLabelCount(data.size(), true);
        axisRight.setTextColor(Color.parseColor("#ffffff"));
        axisRight.setSpaceTop(10f);
        axisRight.setAxisMinimum(0);
        // The legend is disabled here, but the later block re-enables it, so the legend is shown
        // centred at the top with the dataset label.
        Legend legend = mEarningsBarChart.getLegend();
        legend.setEnabled(false);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Distance arrives as a string and is parsed as a float for the bar height, so the
            // text must be numeric.
            yVals1.add(new BarEntry(i + 1, Float.parseFloat(data.get(i).getDistance())));
        }
        BarDataSet set1 = new BarDataSet(yVals1, "巡防里程榜");
        set1.setColor(Color.parseColor("#3AB3CB"));
        BarData mBARdata = new BarData(set1);
        mBARdata.setValueTextColor(Color.parseColor("#ffffff"));
        set1.setValueTextColor(Color.parseColor("#ffffff"));
        Legend l = mEarningsBarChart.getLegend();
        l.setTextColor(Color.parseColor("#ffffff"));
        l.setEnabled(true);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        // Data is set before notifying and invalidating, so the chart recalculates its axes and
        // redraws with the new bars.
        mEarningsBarChart.setData(mBARdata);
        mEarningsBarChart.getData().notifyDataChanged();
        mEarningsBarChart.notifyDataSetChanged();
        mEarningsBarChart.invalidate();
        // Limits the visible x range to 20 units. The call comes after setData because it depends
        // on the data's range.
        mEarningsBarChart.setVisibleXRangeMaximum(20);
    }

    /**
     * Same bar layout as initOrderBarChat, for the number of reports per person. Bar heights use
     * the report count directly.
     */
    private void initPortBarChat(List<rankBean.ObjectBean.ReportBean.DataBean> data) {    //上报
        barChartRP.setDrawBarShadow(false);
        barChartRP.setTouchEnabled(false);
        barChartRP.setDragEnabled(false);
        barChartRP.setScaleEnabled(false);
        barChartRP.setPinchZoom(false);
        barChartRP.setDrawValueAboveBar(true);
        barChartRP.getDescription().setEnabled(false);
        barChartRP.setPinchZoom(false);
        barChartRP.setDrawGridBackground(false);
        barChartRP.getXAxis().setLabelRotationAngle(0);
        barChartRP.getAxisRight().setEnabled(false);
        barChartRP.getAxisLeft().setDrawAxisLine(true);

        Description description = new Description();
        description.setText(" ");
        description.setPosition(250f, 40f);
        description.setTextColor(Color.parseColor("#ffffff"));
        description.setTextSize(10);
        barChartRP.setDescription(description);
        //设置X轴
        XAxis xAxis = barChartRP.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setGranularity(0.5f);
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setLabelCount(data.size());
        xAxis.setAxisMaximum(data.size() + 1);
        xAxis.setAxisMinimum(0f);
        // If the report list has no entry for item, the method stops after the axis settings, so
        // the previous bars and formatter stay.
        if (bean.getObject().getReport().size() <= item) {
            return;
        }
        List<rankBean.ObjectBean.ReportBean.DataBean> data1 = bean.getObject().getReport().get(item).getData();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value - 1;
                if (index >= 0 && index < data1.size()) {
                    if (data1.get(index).getName() != null) {
                        return data1.get(index).getName() + "";
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }
            }
        });
        YAxis axisLeft = barChartRP.getAxisLeft();
        axisLeft.setLabelCount(data.size(), true);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置Y轴数据的位置
        axisLeft.setSpaceTop(0f);
        axisLeft.setTextColor(Color.parseColor("#ffffff"));
        axisLeft.setAxisMinimum(0);
        axisLeft.setDrawLabels(true);
        YAxis axisRight = barChartRP.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.setLabelCount(data.size(), true);
        axisRight.setTextColor(Color.parseColor("#ffffff"));
        axisRight.setSpaceTop(10f);
        axisRight.setAxisMinimum(0);
        Legend legend = barChartRP.getLegend();
        legend.setEnabled(false);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Entry i becomes the bar at x = i+1, matching the formatter's index = x - 1.
            yVals1.add(new BarEntry(i + 1, data.get(i).getReport()));
        }
        // Dataset label shown in the re-enabled legend.
        BarDataSet set1 = new BarDataSet(yVals1, "上报数量榜");
        set1.setColor(Color.parseColor("#3AB3CB"));
        BarData mBARdata = new BarData(set1);
        mBARdata.setValueTextColor(Color.parseColor("#ffffff"));
        set1.setValueTextColor(Color.parseColor("#ffffff"));
        Legend l = barChartRP.getLegend();
        l.setTextColor(Color.parseColor("#ffffff"));
        l.setEnabled(true);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        barChartRP.setData(mBARdata);
        barChartRP.getData().notifyDataChanged();
        barChartRP.notifyDataSetChanged();
        barChartRP.invalidate();
        barChartRP.setVisibleXRangeMaximum(20);
    }

    /**
     * Handles the period tabs, the task tabs and the map link; the back button is handled
     * separately in init.
     */
    @Override
    public void onClick(View v) {
        // Tabs 0-3 pick the period shown in both rank charts. Clicks do nothing until rank() has
        // stored a bean with its object (an error reply has none).
        switch (v.getId()) {
            case R.id.tv_JR:
                if (bean != null && bean.getObject() != null) {
                    // Clearing all four highlights first ensures only the clicked tab ends up
                    // highlighted.
                    setBcak();
                    tv_JR.setBackground(getResources().getDrawable(R.drawable.pahang_yes));
                    item = 0;
                    // A period missing from the distance list aborts the redraw after the
                    // highlight has already moved, so the tab looks selected while the charts
                    // still show the previous period.
                    if (bean.getObject().getDistance().size() <= item) {
                        return;
                    }
                    initOrderBarChat(bean.getObject().getDistance().get(item).getData());
                    if (bean.getObject().getReport().size() > item) {
                        initPortBarChat(bean.getObject().getReport().get(item).getData());
                    }
                }
                break;
            case R.id.tv_BZ:
                if (bean != null && bean.getObject() != null) {
                    setBcak();
                    tv_BZ.setBackground(getResources().getDrawable(R.drawable.pahang_yes));
                    item = 1;
                    if (bean.getObject().getDistance().size() <= item) {
                        return;
                    }
                    initOrderBarChat(bean.getObject().getDistance().get(item).getData());
                    if (bean.getObject().getReport().size() > item) {
                        initPortBarChat(bean.getObject().getReport().get(item).getData());
                    }
                }
                break;
            case R.id.tv_BY:
                if (bean != null && bean.getObject() != null) {
                    // Unlike the other tabs, this one checks the list size before touching the
                    // highlight, so with fewer than three periods the click changes nothing.
                    if (bean.getObject().getDistance().size() <= 2) {
                        return;
                    }
                    setBcak();
                    tv_BY.setBackground(getResources().getDrawable(R.drawable.pahang_yes));
                    // From here the steps match the other tabs with item 2; the second size check
                    // repeats the first one with the same bound.
                    item = 2;
                    if (bean.getObject().getDistance().size() <= item) {
                        return;
                    }
                    initOrderBarChat(bean.getObject().getDistance().get(item).getData());
                    if (bean.getObject().getReport().size() > item) {
                        initPortBarChat(bean.getObject().getReport().get(item).getData());
                    }
                }
                break;
            case R.id.tv_BN:
                if (bean != null && bean.getObject() != null) {
                    setBcak();
                    tv_BN.setBackground(getResources().getDrawable(R.drawable.pahang_yes));
                    // The fourth period, index 3.
                    item = 3;
                    if (bean.getObject().getDistance().size() <= item) {
                        return;
                    }
                    initOrderBarChat(bean.getObject().getDistance().get(item).getData());
                    if (bean.getObject().getReport().size() > item) {
                        initPortBarChat(bean.getObject().getReport().get(item).getData());
                    }
                }
                break;
            // position picks entry 0 or 1 of taskInfo. setTing checks the list size before reading
            // it.
            case R.id.tvJRALL:
                if (beanSet != null && beanSet.getObject() != null) {
                    // position must be set before setTing, which reads it to pick the task entry.
                    position = 0;
                    setBcak2();
                    setTing();
                    tvJRALL.setBackground(getResources().getDrawable(R.drawable.pahang_yes));
                }
                break;
            case R.id.tvAll:
                if (beanSet != null && beanSet.getObject() != null) {
                    position = 1;
                    setBcak2();
                    setTing();
                    tvAll.setBackground(getResources().getDrawable(R.drawable.pahang_yes));
                }
                break;
            case R.id.tvVisualMap:
                // Opens the map screen on top of this one; this activity stays in the back stack.
                startActivity(new Intent(StatisticsActivity.this, MapLocationActivity.class));
                break;
        }
    }

    /**
     * Removes the selection background from all four period tabs; callers then set it on one tab.
     */
    private void setBcak() {
        tv_JR.setBackground(null);
        tv_BZ.setBackground(null);
        tv_BY.setBackground(null);
        tv_BN.setBackground(null);
    }

    /**
     * Same reset for the two task tabs.
     */
    private void setBcak2() {
        tvJRALL.setBackground(null);
        tvAll.setBackground(null);
    }

    /**
     * Fills the report counters and the PieView with week, month and year shares of their sum.
     */
    private void reportInfo() {     //上报统计
        ZSFactory.getInstance().getApi().reportInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    reportInfoBean beans = new Gson().fromJson(response.body(), reportInfoBean.class);
                    if (beans.getObject() == null) {
                        return;
                    }
                    tv_RportSL.setText(beans.getObject().getToday() + "");
                    tv_all.setText(beans.getObject().getTotal() + "");
                    tv_BZNumber.setText("本周  " + beans.getObject().getWeek());
                    tvBYNumber.setText("本月  " + beans.getObject().getMonth());
                    tv_BNNumber.setText("本年  " + beans.getObject().getYear());
                    ArrayList<Float> floats = new ArrayList<>();
                    // The shares are taken of the sum of the three counts: week 2, month 3, year 5
                    // give total 10 and shares 0.2, 0.3 and 0.5.
                    int total = (beans.getObject().getWeek() + beans.getObject().getMonth() + beans.getObject().getYear());
                    // Locale.US keeps the point as decimal separator, so Float.valueOf can read the
                    // text back.
                    NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                    // 设置精确到小数点后2位
                    numberFormat.setMaximumFractionDigits(2);
                    // Each share is rounded to two decimals by formatting it to text and parsing
                    // it back, so 1/3 becomes 0.33.
                    floats.add(Float.valueOf(numberFormat.format(beans.getObject().getWeek() / (float) total)));
                    floats.add(Float.valueOf(numberFormat.format(beans.getObject().getMonth() / (float) total)));
                    floats.add(Float.valueOf(numberFormat.format(beans.getObject().getYear() / (float) total)));
                    pirView.updateDate(floats, null, true);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the task statistics and hands them to setTing. Later tab clicks reuse the stored
     * beanSet.
     */
    private void taskInfo() {
        ZSFactory.getInstance().getApi().taskInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    beanSet = new Gson().fromJson(response.body(), taskInfoBean.class);
                    if (beanSet.getObject() == null) {
                        return;
                    }
                    setTing();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Rounds to two decimals, half up: 66.666664 becomes 66.67 and 12.345 becomes 12.35. new
     * BigDecimal(double) keeps the exact binary value, so a value stored just below a .5 boundary
     * rounds down.
     */
    public double retain(double f) {
        BigDecimal b = new BigDecimal(f);
        //4:四舍
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Shows the task entry at position: the overall total with open and done percentages, and two
     * progress bars with their own completion percentages.
     */
    private void setTing() {
        // Stops when the list has no entry for position, leaving the previous values on screen.
        if (beanSet.getObject().getTaskInfo().size() <= position) {
            return;
        }

        int todo = beanSet.getObject().getTaskInfo().get(position).getTaskCount().getTodo();
        int complete = beanSet.getObject().getTaskInfo().get(position).getTaskCount().getComplete();
        tvAllTask.setText(String.valueOf(todo + complete));
        if (todo > 0) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            // 设置精确到小数点后2位
            numberFormat.setMaximumFractionDigits(2);
            String result = numberFormat.format(todo / (float) (todo + complete) * 100);
            tvWWC.setText("未完成\n"+result + "%");
        } else {
            tvWWC.setText("未完成\n"+"0%");
        }
        if (complete > 0) {
            // Float.valueOf reads the result back below, so it is formatted with a point.
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            // 设置精确到小数点后2位
            numberFormat.setMaximumFractionDigits(2);
            // Completed share in percent: complete 3 of 4 gives 75, so the ring gets 0.75.
            String result = numberFormat.format((float) complete / (float) (todo + complete) * 100);
            tvYWC.setText("已完成\n"+result + "%");
            tvYWC.setText("已完成\n"+result + "%");
            // The ring takes a fraction from 0 to 1, so the percentage text is divided by 100
            // again.
            myRoundProgress.setProgress(Float.valueOf(result) / 100);
        } else {
            tvYWC.setText("已完成\n"+"0%");
            myRoundProgress.setProgress(0);
        }

        float n0 = beanSet.getObject().getTaskInfo().get(position).getTaskCount().getN0() * 100;
        float n1 = beanSet.getObject().getTaskInfo().get(position).getTaskCount().getN1() * 100;
        // The bar works in whole counts: max N0+N1 and progress N1, so N0=1 and N1=3 fill three
        // quarters of it.
        progressBar1.setMax(beanSet.getObject().getTaskInfo().get(position).getTaskCount().getN0() + beanSet.getObject().getTaskInfo().get(position).getTaskCount().getN1());
        progressBar1.setProgress(beanSet.getObject().getTaskInfo().get(position).getTaskCount().getN1());
        // N0 and N1 are both scaled by 100, so the factors cancel. For example N0=1 and N1=3 give
        // 300/400*100 = 75. With both counts zero there is nothing to do, which shows 100%.
        float graded = (n1 / (n0 + n1) * 100);
        if (n0 + n1 > 0) {
            // The float goes through String.valueOf first, so the double gets the float's short
            // decimal form, not the longer value widening would give. retain then rounds that to
            // two places.
            double setText = retain(Double.parseDouble(String.valueOf(graded)));
            tv_PT.setText("已完成" + setText + "%");
        } else {
            tv_PT.setText("已完成100%");
        }

        // Same scheme as the N pair, for E0 and E1 on progress2 and tvJJa.
        float e0 = beanSet.getObject().getTaskInfo().get(position).getTaskCount().getE0() * 100;
        float e1 = beanSet.getObject().getTaskInfo().get(position).getTaskCount().getE1() * 100;
        // E0=2 and E1=2 give max 4 and progress 2, a half-filled bar.
        progress2.setMax(beanSet.getObject().getTaskInfo().get(position).getTaskCount().getE0() + beanSet.getObject().getTaskInfo().get(position).getTaskCount().getE1());
        progress2.setProgress(beanSet.getObject().getTaskInfo().get(position).getTaskCount().getE1());
        // The same ratio as above, using E0 and E1. E0=2 and E1=2 give 50, and no tasks at all
        // fall to the 100% branch.
        float gradedd = (e1 / (e0 + e1) * 100);
        if (e0 + e1 > 0) {
            // Same float-to-text-to-double step and two-place rounding as for the N ratio.
            double setText1 = retain(Double.parseDouble(String.valueOf(gradedd)));
            tvJJa.setText("已完成" + setText1 + "%");
        } else {
            tvJJa.setText("已完成100%");
        }
    }
}
