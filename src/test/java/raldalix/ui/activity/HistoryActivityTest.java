/*
 * Exercises HistoryActivity over a HistoryStore filled before each test with three scans on two
 * dates, keeping the newest in last. row() lays the RecyclerView out tall enough that every row
 * has a view holder, and text() reads a row's text. Together they check the order of titles,
 * records and the ad row, the reopening of a scan on tap, and deletion of selected scans down to
 * the empty view.
 */
package raldalix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;
import raldalix.ResultActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * The newest record saved, used to check by id which record survives a deletion.
     */
    private LottoRecord last;

    @Before
    public void fillStore() {
        save("2026-12-17", "TEL", "tel:123");
        save("2026-12-17", "URI", "https://example.org/");
        last = save("2026-12-18", "TEXT", "hello");
    }

    /**
     * Saves a record with the given date, type and content and a QR_CODE format, and returns it so
     * its id can be compared later.
     */
    static LottoRecord save(String date, String type, String text) {
        LottoRecord r = new LottoRecord();
        r.setData(date);
        r.setType(type);
        r.setFormat("QR_CODE");
        r.setContent(text);
        HistoryStore.getInstance().save(r);
        return r;
    }

    static View row(HistoryActivity activity, int position) {
        // Runs pending main-looper work first, then lays the list out at 480 by 4000 with exact
        // specs; the tall height keeps all six rows laid out, since
        // findViewHolderForAdapterPosition returns null for a row that has no view.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = activity.findViewById(R.id.rv_history);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // An id of 0 means the row itself is the TextView, as for the date title rows.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    @Test
    public void listsRecordsUnderDateTitlesAndTapReopensTheScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The history screen is reached through the main menu, and the intent that starts it is
        // used to build it.
        shadowOf(main).clickMenuItem(R.id.menu_history);
        Intent history = shadowOf(main).getNextStartedActivity();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        // Oldest first: [title 17, tel:123, ad, example.org, title 18, hello]
        assertEquals("2026-12-17", text(row(activity, 0), 0));
        assertEquals("123", text(row(activity, 1), R.id.phone_number));
        assertEquals(R.id.ad_item, row(activity, 2).getId());
        assertEquals("https://example.org/", text(row(activity, 3), R.id.wifi_t));
        assertEquals("2026-12-18", text(row(activity, 4), 0));
        assertEquals("hello", text(row(activity, 5), R.id.wifi_t));

        // Tapping a record must start ResultActivity with its stored extras and no isInsert extra,
        // and opening that result must leave the store at three records.
        row(activity, 5).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hello", started.getStringExtra("result"));
        assertEquals("TEXT", started.getStringExtra("type"));
        assertEquals("QR_CODE", started.getStringExtra("format"));
        assertEquals("2026-12-18", started.getStringExtra("date"));
        assertFalse(started.hasExtra("isInsert"));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        assertEquals("hello", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(3, HistoryStore.getInstance().getAll().size());
    }

    @Test
    public void deleteRemovesTheSelectedScansAndShowsEmptyWhenNoneIsLeft() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // A long press on the TEL row begins the selection and a tap on the URI row adds it;
        // deleting both leaves only last, shown as a title, the record and the ad row.
        row(activity, 1).performLongClick();
        row(activity, 3).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_history_delete);
        List<LottoRecord> left = HistoryStore.getInstance().getAll();
        assertEquals(1, left.size());
        assertEquals(last.getId(), left.get(0).getId());
        RecyclerView rv = activity.findViewById(R.id.rv_history);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("2026-12-18", text(row(activity, 0), 0));
        assertEquals("hello", text(row(activity, 1), R.id.wifi_t));

        // Deleting the last record empties the store, hides the list and shows tv_history_empty.
        row(activity, 1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.menu_history_delete);
        assertEquals(0, HistoryStore.getInstance().getAll().size());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_history_empty).getVisibility());
    }
}
