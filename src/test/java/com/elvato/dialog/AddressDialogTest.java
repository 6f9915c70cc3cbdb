/*
 * Shows AddressDialog from a test activity that implements AddressDialog.AddressInterface and logs
 * each string it is told, on a fresh install with user 1 logged in to StubServer. pick waits until
 * the region list from the server holds a named row and then taps it, so the tests can walk
 * province, city and district and read what the host got.
 */
package com.elvato.dialog;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.elvato.Await;
import com.elvato.ServerHost;
import com.elvato.R;
import com.elvato.Fragment.TaskHost;
import com.elvato.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** AddressDialog, which nothing opens yet, in a host of the kind its code implies (one that takes its answers). */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {

    public static class Host extends AppCompatActivity implements AddressDialog.AddressInterface {
        final List<String> told = new ArrayList<>();

        @Override
        public void getAddress(String address) {
            told.add(address);
        }

        @Override
        public void getCode(String addressCode) {
            told.add(addressCode);
        }

        @Override
        public void getLastAddress(String lastAdress) {
            // The last-address and last-code answers land in the same list as the others, so the
            // order of told shows the order of the calls.
            getAddress(lastAdress);
        }

        @Override
        public void getLastCode(String code) {
            getCode(code);
        }
    }

    private StubServer server;
    private Host host;

    @Before
    public void setUp() {
        server = ServerHost.loggedIn();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addressDialogWalksProvinceCityDistrictFromTheServer() {
        AddressDialog org = new AddressDialog();
        org.show(host.getSupportFragmentManager(), "org");
        pick(org, "浙江省");
        pick(org, "杭州市");
        pick(org, "西湖区");
        // With tag org, picking a district reports the names joined by spaces and the three codes
        // joined by commas, and the dialog removes itself.
        assertEquals(Arrays.asList("浙江省 杭州市 西湖区", "330000,330100,330106"), host.told);
        assertFalse(org.isAdded());

        host.told.clear();
        AddressDialog last = new AddressDialog();
        last.show(host.getSupportFragmentManager(), "address");
        pick(last, "浙江省");
        // Saving with only a province picked gives a toast and no answer.
        last.getView().findViewById(R.id.save_address).performClick();
        assertEquals("请至少选至市级地区", ShadowToast.getTextOfLatestToast());
        pick(last, "杭州市");
        last.getView().findViewById(R.id.save_address).performClick();
        // With tag address, the saved answer is the names joined by a comma, plus only the city's
        // code.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("浙江省,杭州市", "330100"), host.told);
    }

    @Test
    public void closedBeforeTheRegionsArriveTheDialogDropsThem() {
        AddressDialog dialog = new AddressDialog();
        dialog.show(host.getSupportFragmentManager(), "address");
        host.getSupportFragmentManager().executePendingTransactions();   // its view asks for the provinces
        dialog.getView().findViewById(R.id.clean_address).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        // Whatever TaskHost.answered() brings about after the close, the dialog must stay
        // detached.
        TaskHost.answered();
        assertFalse(dialog.isAdded());
    }

    /** Waits for the row with that name in the dialog's list and taps it. */
    private static void pick(AddressDialog dialog, String name) {
        // The list fills only when the server answers, so the row may not exist yet.
        Await.until(() -> dialog.getView() != null && row((ListView) dialog.getView().findViewById(R.id.list_item), name) >= 0);
        ListView list = (ListView) dialog.getView().findViewById(R.id.list_item);
        int position = row(list, name);
        // The item's own view is passed as the clicked view, and its position is also used as the
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns -1 until an adapter is set, or when no row has that area name; each item is read as
     * an AddressBean.ObjectBean.
     */
    private static int row(ListView list, String name) {
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.elvato.Bean.AddressBean.ObjectBean) list.getAdapter().getItem(i)).getAreaName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
