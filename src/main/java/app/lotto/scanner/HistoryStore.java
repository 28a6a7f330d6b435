/*
 * Keeps scans and checked lotto tickets in two SQLite tables of history.db. Scan rows map field by
 * field to LottoRecord. A ticket's five rows of six numbers and hit marks are flattened into
 * comma-joined text on save and split back on load. getInstance shares one helper, which is
 * replaced whenever the application context changes. Both kinds of row come back in _id order.
 */
package app.lotto.scanner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tools.dminibrowser.DMiniBrowserApp;

import java.util.ArrayList;
import java.util.List;

/** The scan history, in SQLite. */
public class HistoryStore extends SQLiteOpenHelper {
    /**
     * Order matters: getAll reads the columns by position 0 to 6 in exactly this order.
     */
    private static final String[] RECORD_COLUMNS = {"_id", "data", "type", "format", "content", "title", "bitmap_path"};
    private static HistoryStore instance;
    private static Context openedFor;

    private HistoryStore(Context context) {
        super(context, "history.db", null, 1);
    }

    /** The store of the running Application (test runs start a new one per test). */
    public static synchronized HistoryStore getInstance() {
        // Comparing by reference to DMiniBrowserApp.appContext gives a new Application its own
        // helper instead of one bound to an earlier context.
        if (instance == null || openedFor != DMiniBrowserApp.appContext) {
            // Closing the old helper releases its open database before the reference to it is
            // dropped.
            if (instance != null) instance.close();
            openedFor = DMiniBrowserApp.appContext;
            instance = new HistoryStore(openedFor);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, type TEXT, format TEXT,"
                + " content TEXT, title TEXT, bitmap_path TEXT)");
        // nums and hits each hold 30 values as text; save(SavedTicket) shows the layout.
        db.execSQL("CREATE TABLE ticket (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, round INTEGER, count INTEGER,"
                + " nums TEXT, hits TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the scan and gives it its new id. */
    public long insertRecord(LottoRecord record) {
        ContentValues values = new ContentValues();
        values.put("data", record.getData());
        values.put("type", record.getType());
        values.put("format", record.getFormat());
        values.put("content", record.getContent());
        values.put("title", record.getTitle());
        values.put("bitmap_path", record.getBitmapPath());
        // SQLiteDatabase.insert returns -1 when the row cannot be added, and that value is what
        // the record receives as its id.
        long id = getWritableDatabase().insert("record", null, values);
        record.setId(id);
        return id;
    }

    /**
     * save and insert both call insertRecord and return the same id.
     */
    public long save(LottoRecord record) {
        return insertRecord(record);
    }

    public long insert(LottoRecord record) {
        return insertRecord(record);
    }

    public void deleteById(long id) {
        // An id that is not stored deletes nothing.
        getWritableDatabase().delete("record", "_id = ?", new String[]{String.valueOf(id)});
    }

    /** Every stored scan, oldest first: the order NewHistoryAdapter keeps when it rebuilds after a delete. */
    public List<LottoRecord> getAll() {
        List<LottoRecord> records = new ArrayList<>();
        Cursor c = getReadableDatabase().query("record", RECORD_COLUMNS, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                LottoRecord r = new LottoRecord();
                r.setId(c.getLong(0));
                r.setData(c.getString(1));
                r.setType(c.getString(2));
                r.setFormat(c.getString(3));
                r.setContent(c.getString(4));
                r.setTitle(c.getString(5));
                r.setBitmapPath(c.getString(6));
                records.add(r);
            }
        } finally {
            c.close();
        }
        return records;
    }

    /** Stores a checked lotto ticket: rows 0 to 4 as 30 comma-joined numbers and 30 hit marks. */
    public long save(SavedTicket ticket) {
        StringBuilder nums = new StringBuilder();
        StringBuilder hits = new StringBuilder();
        // Index i walks the rows in order: row i/6, column i%6, so i=13 is row 2, column 1. Each
        // value is followed by a comma, which gives 30 commas.
        for (int i = 0; i < 30; i++) {
            String hit = ticket.hits[i / 6][i % 6];
            nums.append(ticket.nums[i / 6][i % 6]).append(',');
            // A null hit is written as nothing between two commas, and loadTicketsByName turns
            // that back into null.
            hits.append(hit == null ? "" : hit).append(',');
        }
        ContentValues values = new ContentValues();
        values.put("name", ticket.getName());
        values.put("round", ticket.getRound());
        values.put("count", ticket.getCount());
        values.put("nums", nums.toString());
        values.put("hits", hits.toString());
        return getWritableDatabase().insert("ticket", null, values);
    }

    /** Whether a ticket of this name (the MD5 of its QR payload) is stored; scan records do not count. */
    public boolean hasSaved(String name) {
        // True when loadTicketsByName finds at least one row with this name.
        return !loadTicketsByName(name).isEmpty();
    }

    public List<SavedTicket> loadTicketsByName(String name) {
        List<SavedTicket> tickets = new ArrayList<>();
        Cursor c = getReadableDatabase().query("ticket", new String[]{"round", "count", "nums", "hits"},
                "name = ?", new String[]{name}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                SavedTicket t = new SavedTicket();
                t.setName(name);
                t.setRound(c.getInt(0));
                t.setCount(c.getInt(1));
                // The -1 limit keeps trailing empty parts. With the default split, empty hits at
                // the end would be dropped and hits[29] could be out of range. A string written by
                // save splits into 31 parts, the last one empty.
                String[] nums = c.getString(2).split(",", -1);
                String[] hits = c.getString(3).split(",", -1);
                for (int i = 0; i < 30; i++) {
                    // A non-numeric part makes parseInt throw NumberFormatException, which leaves
                    // this method after the finally block closes the cursor.
                    t.nums[i / 6][i % 6] = Integer.parseInt(nums[i]);
                    t.hits[i / 6][i % 6] = hits[i].isEmpty() ? null : hits[i];
                }
                tickets.add(t);
            }
        } finally {
            c.close();
        }
        return tickets;
    }
}
