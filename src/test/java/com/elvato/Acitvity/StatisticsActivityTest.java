/*
 * Checks StatisticsActivity's figures against the StubServer. In setUp, ServerHost.onPatrol puts
 * id 2 on patrol and open() builds the activity, then waits until every block has loaded. The
 * tests read the attendance, patrol, line and pie charts, the task tab's shares and the map link.
 * They also reopen under a decimal-comma locale, use an expired token to check the tabs with no
 * figures, and compare the rank tabs' bar charts with the rank() answer fetched directly.
 */
package com.elvato.Acitvity;

import android.widget.TextView;

import com.elvato.Await;
import com.elvato.Bean.rankBean;
import com.elvato.ServerHost;
import com.elvato.R;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.api.ZSFactory;
import com.elvato.server.StubServer;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.elvato.ServerHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
    private StubServer server;
    private StatisticsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ServerHost.loggedIn();
        ServerHost.onPatrol(server, 2, 30.2705, 120.1512, "1.5");
        open();
    }

    private void open() {
        activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // Each block is filled by its own asynchronous answer, so open() waits for all of them,
        // including the report bar chart's data, before any assertion reads them.
        Await.until(() -> !text(R.id.tv_PT).isEmpty() && !text(R.id.tvALLDic).isEmpty() && text(R.id.tvPopleNumber).equals("1")
                && !text(R.id.tvAttendanceRequired).isEmpty() && !text(R.id.tv_all).equals("0")
                && ((BarChart) activity.findViewById(R.id.barChartRP)).getData() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void everyBlockShowsItsFiguresAndTheMapOpens() {
        // Organisation 1: 张三, 李四 and 王五; 李四 is on patrol now.
        assertEquals("3", text(R.id.tvAttendanceRequired));
        int real = Integer.parseInt(text(R.id.tvReal));
        // Integer division: with 1 present, 1 * 100 / 3 = 33, giving "33%".
        assertEquals(real * 100 / 3 + "%", text(R.id.tvProoss));
        assertEquals("1", text(R.id.tvPopleNumber));

        LineChart line = (LineChart) activity.findViewById(R.id.dynamic_chart2);
        assertEquals("人数", line.getLineData().getDataSetByIndex(0).getLabel());
        // Both line series hold seven points.
        assertEquals(7, line.getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals(7, line.getLineData().getDataSetByIndex(1).getEntryCount());
        assertEquals(3, ((PieChart) activity.findViewById(R.id.mPieChart)).getData().getDataSetByIndex(0).getEntryCount());

        assertEquals("3", text(R.id.tv_all));

        // All tasks of the organisation: 3 to do (1 urgent), 1 done (not urgent).
        click(activity.findViewById(R.id.tvAll));
        assertEquals("4", text(R.id.tvAllTask));
        // Three of four tasks undone gives 75%, and one done gives 25%.
        assertEquals("未完成\n75%", text(R.id.tvWWC));
        assertEquals("已完成\n25%", text(R.id.tvYWC));
        assertEquals("已完成33.33%", text(R.id.tv_PT));
        // None of the urgent tasks is done.
        assertEquals("已完成0.0%", text(R.id.tvJJa));

        click(activity.findViewById(R.id.tvVisualMap));
        // The map link starts MapLocationActivity.
        assertEquals(MapLocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A locale with a decimal comma: the report shares and the done share still read back. */
    @Test
    @Config(qualifiers = "de")
    public void aDecimalCommaLocaleShowsTheShares() throws Exception {
        // The status change is executed on the test thread and has finished before open() builds
        // the activity again, so the new activity reads the changed tasks.
        ZSFactory.getInstance().getApi().dealStatus("1", -1, "").execute();
        open();
        click(activity.findViewById(R.id.tvAll));
        assertEquals("已完成\n33.33%", text(R.id.tvYWC));
    }

    /** An expired login: the answers carry no figures, and the tabs then do nothing. */
    @Test
    public void theTabsWaitForFigures() {
        // Stored before the activity is built, so its requests carry the expired token.
        MyPreferencesManager.putString("token", "expired");
        activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The private fields bean and beanSet are set once their answers arrive, even answers
        // without figures; waiting on them makes sure the clicks run after both.
        Await.until(() -> ReflectionHelpers.getField(activity, "bean") != null && ReflectionHelpers.getField(activity, "beanSet") != null);
        for (int tab : new int[]{R.id.tv_JR, R.id.tv_BZ, R.id.tv_BY, R.id.tv_BN, R.id.tvJRALL, R.id.tvAll}) {
            click(activity.findViewById(tab));
        }
        // With no figures, the task count keeps its initial "0".
        assertEquals("0", text(R.id.tvAllTask));
    }

    @Test
    public void theRankTabsSwitchBothChartsToTheirPeriod() throws Exception {
        // Parsed with Gson from a direct call, to give the expected bars for each period.
        rankBean rank = new Gson().fromJson(ZSFactory.getInstance().getApi().rank().execute().body(), rankBean.class);
        // The initially selected tab shows period 0.
        assertBars(rank, 0);
        for (int tab : new int[]{R.id.tv_BN, R.id.tv_BY, R.id.tv_BZ}) {
            click(activity.findViewById(tab));
            // Each tab shows one period of the rank answer: tv_BZ is 1, tv_BY is 2 and tv_BN is 3.
            int item = tab == R.id.tv_BZ ? 1 : tab == R.id.tv_BY ? 2 : 3;
            assertBars(rank, item);
            for (int other : new int[]{R.id.tv_JR, R.id.tv_BZ, R.id.tv_BY, R.id.tv_BN}) {
                // Only the selected tab keeps a background; the others have theirs cleared.
                if (other == tab) {
                    assertNotNull(activity.findViewById(other).getBackground());
                } else {
                    assertNull(activity.findViewById(other).getBackground());
                }
            }
        }
    }

    /** Bar i+1 of each chart is person i of that period, named under it. */
    private void assertBars(rankBean rank, int item) {
        List<rankBean.ObjectBean.DistanceBean.DataBeanX> distance = rank.getObject().getDistance().get(item).getData();
        List<rankBean.ObjectBean.ReportBean.DataBean> report = rank.getObject().getReport().get(item).getData();
        BarChart km = (BarChart) activity.findViewById(R.id.mEarningsBarChart);
        BarChart reports = (BarChart) activity.findViewById(R.id.barChartRP);
        BarDataSet kmBars = km.getData().getDataSetByIndex(0);
        BarDataSet reportBars = reports.getData().getDataSetByIndex(0);
        // Each chart holds one bar per ranked person, three here.
        assertEquals(3, kmBars.getEntryCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(Float.parseFloat(distance.get(i).getDistance()), kmBars.getEntryForIndex(i).getY(), 1e-6);
            assertEquals(distance.get(i).getName(), km.getXAxis().getValueFormatter().getFormattedValue(i + 1));
            assertEquals(report.get(i).getReport(), reportBars.getEntryForIndex(i).getY(), 1e-6);
            assertEquals(report.get(i).getName(), reports.getXAxis().getValueFormatter().getFormattedValue(i + 1));
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
