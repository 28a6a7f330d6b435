package raldalix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;

@RunWith(RobolectricTestRunner.class)
public class NewHistoryAdapterTest {
    private final NewHistoryAdapter adapter = new NewHistoryAdapter();
    private final boolean[] emptied = new boolean[1];

    @Before
    public void freshStore() throws Exception {
        Field instance = HistoryStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        adapter.setmOnEmptyListener(new NewHistoryAdapter.OnEmptyListener() {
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
    public void groupsRecordsUnderDateTitlesWithTheAdRowAtTwo() {
        LottoRecord a = record("d1", "a"), b = record("d1", "b"), c = record("d2", "c");
        adapter.setData(Arrays.asList(a, b, c));
        List<LottoRecord> rows = adapter.getItems();
        assertEquals(6, rows.size());
        assertTrue(rows.get(0).isTitle());
        assertEquals("d1", rows.get(0).getData());
        assertSame(a, rows.get(1));
        assertSame(b, rows.get(3));
        assertEquals("d2", rows.get(4).getData());
        assertSame(c, rows.get(5));
        assertEquals(22, adapter.getItemViewType(2));
        assertEquals(33, adapter.getItemViewType(4));
        assertEquals(11, adapter.getItemViewType(5));

        adapter.setData(Arrays.asList(c));
        assertEquals(3, adapter.getItemCount());
        assertEquals(22, adapter.getItemViewType(2));
        adapter.setData(new ArrayList<LottoRecord>());
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void deletingTheFirstOfTwoSameDayRecordsKeepsTheOther() {
        LottoRecord a = record("d1", "a"), b = record("d1", "b");
        adapter.setData(Arrays.asList(a, b));
        a.setSelected(true);
        assertEquals(1, adapter.getCount());
        adapter.deleteSelected();
        assertEquals(Arrays.asList("b"), stored());
        assertSame(b, adapter.getItems().get(1));
        assertEquals(3, adapter.getItemCount());
        assertFalse(emptied[0]);
    }

    @Test
    public void deletingTheFirstRecordBeforeAnotherDayLeavesNoBlankRow() {
        LottoRecord a = record("d1", "a"), b = record("d2", "b");
        adapter.setData(Arrays.asList(a, b));
        a.setSelected(true);
        adapter.deleteSelected();
        assertEquals(Arrays.asList("b"), stored());
        List<LottoRecord> rows = adapter.getItems();
        assertEquals(3, rows.size());
        assertEquals("d2", rows.get(0).getData());
        assertSame(b, rows.get(1));
    }

    @Test
    public void deletingTheLastRecordCallsTheEmptyListener() {
        LottoRecord a = record("d1", "a");
        adapter.setData(Arrays.asList(a));
        a.setSelected(true);
        adapter.deleteSelected();
        assertTrue(emptied[0]);
        assertEquals(0, adapter.getItemCount());
        assertEquals(0, stored().size());
    }
}
