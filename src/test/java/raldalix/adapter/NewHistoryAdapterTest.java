/*
 * Checks how NewHistoryAdapter lays out rows and deletes selected records against HistoryStore.
 * The adapter puts a date title before each day's records and an ad row at position 2, and the
 * tests read that layout back through shown() and the store through stored(). Records go into the
 * shared HistoryStore singleton as they are built, so deleteSelected must remove them there as
 * well as from the rows. The empty listener must fire only when no record is left.
 */
package raldalix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;

@RunWith(RobolectricTestRunner.class)
public class NewHistoryAdapterTest {
    private final NewHistoryAdapter adapter = new NewHistoryAdapter();
    /**
     * A one-element array lets the anonymous listener set the flag, since a captured local must
     * stay effectively final.
     */
    private final boolean[] emptied = new boolean[1];

    @Before
    public void listenForEmpty() {
        adapter.setOnEmptyListener(new NewHistoryAdapter.OnEmptyListener() {
            @Override
            public void onEmpty() {
                emptied[0] = true;
            }
        });
    }

    static LottoRecord record(String date, String text) {
        LottoRecord r = new LottoRecord();
        r.setData(date);
        r.setType("TEXT");
        r.setContent(text);
        HistoryStore.getInstance().save(r);
        return r;
    }

    static List<String> stored() {
        List<String> texts = new ArrayList<>();
        for (LottoRecord r : HistoryStore.getInstance().getAll()) texts.add(r.getContent());
        return texts;
    }

    @Test
    public void oneRecordStillGetsTheAdRowAndAnEmptyListChangesNothing() {
        // One record gives three rows, title, record and ad, with view type 22 for the ad at
        // position 2; setting an empty list afterwards leaves those three rows in place.
        adapter.setData(Arrays.asList(record("d1", "a")));
        assertEquals(3, adapter.getItemCount());
        assertEquals(22, adapter.getItemViewType(2));
        adapter.setData(new ArrayList<LottoRecord>());
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void deletingTheFirstOfTwoSameDayRecordsKeepsTheOther() {
        // Selection is set on the record itself here, with no click; after deleting a, b takes
        // position 1 under the same title and the ad row stays, so the count is still 3.
        LottoRecord a = record("d1", "a"), b = record("d1", "b");
        adapter.setData(Arrays.asList(a, b));
        a.setSelected(true);
        assertEquals(1, adapter.getSelectedCount());
        adapter.deleteSelected();
        assertEquals(Arrays.asList("b"), stored());
        assertSame(b, adapter.getItems().get(1));
        assertEquals(3, adapter.getItemCount());
        assertFalse(emptied[0]);
    }

    /** Stores one record a, b, ... per date digit, shows getAll() as HistoryActivity does,
     *  selects the rows by a long press on the first and taps on the others, and deletes. */
    private void showSelectAndDelete(String dates, int... rows) {
        // For dates 122 this saves a on d1, then b and c on d2.
        for (int i = 0; i < dates.length(); i++) record("d" + dates.charAt(i), String.valueOf((char) ('a' + i)));
        adapter.setData(HistoryStore.getInstance().getAll());
        adapter.setOnItemLongClickListener(new NewHistoryAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, List<LottoRecord> items) {
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int k = 0; k < rows.length; k++) {
            // Each row gets a freshly created and bound holder, so the clicks run through the
            // adapter's own listeners: the first row's long press starts the selection and each
            // later tap adds its row to it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(rows[k]));
            adapter.bindViewHolder(holder, rows[k]);
            if (k == 0) holder.itemView.performLongClick(); else holder.itemView.performClick();
        }
        adapter.deleteSelected();
    }

    private String shown() {
        StringBuilder b = new StringBuilder();
        List<LottoRecord> rows = adapter.getItems();
        // Position 2 prints as ad whatever it holds, title rows as their date and other rows as
        // their content, joined by spaces; an empty adapter gives an empty string.
        for (int i = 0; i < rows.size(); i++) b.append(i == 2 ? "ad" : rows.get(i).isTitle() ? rows.get(i).getData() : rows.get(i).getContent()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void deletingTheFirstRecordBeforeAnotherDayLeavesNoBlankRowAndKeepsTheOrder() {
        // Deleting a removes the d1 title with it, and c is pushed below the ad row, giving d2 b
        // ad c.
        showSelectAndDelete("122", 1); // [d1, a, ad, d2, b, c]
        assertEquals("d2 b ad c", shown());
        assertEquals(Arrays.asList("b", "c"), stored());
    }

    @Test
    public void deletingBothRecordsOfTwoDaysEmptiesScreenAndStore() {
        // Deleting a and b leaves no rows at all, not even the ad, and fires the empty listener.
        showSelectAndDelete("12", 1, 4); // [d1, a, ad, d2, b]
        assertEquals("", shown());
        assertEquals(0, stored().size());
        assertTrue(emptied[0]);
    }

    @Test
    public void deletingTheFirstAndLastRecordsKeepsOnlyTheMiddleOne() {
        // Deleting a and c drops the d2 title along with c, and the ad row follows b as the last
        // row.
        showSelectAndDelete("112", 1, 5); // [d1, a, ad, b, d2, c]
        assertEquals("d1 b ad", shown());
        assertEquals(Arrays.asList("b"), stored());
        assertFalse(emptied[0]);
    }
}
