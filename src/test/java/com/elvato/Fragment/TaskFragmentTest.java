package com.elvato.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvato.R;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elvato.Fragment.TaskHost.row;
import static com.elvato.Fragment.TaskHost.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TaskHost.loggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsShowTasksByStatus() {
        long t0 = System.currentTimeMillis();
        TaskFragment tab = TaskHost.taskTab();
        System.out.println("T host " + (System.currentTimeMillis() - t0));
        RecyclerView open = TaskHost.page(tab, 0);
        View first = row(open, "杭州市西湖区北山街断桥");
        assertEquals("待接收", text(first, R.id.status_text));
        assertEquals("共有1条备注", text(first, R.id.remark_count));
        System.out.println("T first " + (System.currentTimeMillis() - t0));
        RecyclerView done = TaskHost.page(tab, 1);
        assertEquals("已拒绝", text(row(done, "杭州市西湖区保俶路"), R.id.status_text));
    }
}
