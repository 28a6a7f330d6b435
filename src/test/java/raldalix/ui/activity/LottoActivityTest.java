/*
 * Runs LottoActivity against a local draw server started once for the class through
 * LottoQrCheckerTest's helpers. open() polls, sleeping in real time and idling the main looper,
 * until rows appear or the activity finishes, and assertRow reads a row's six numbers and their
 * colours. The scan test also checks that a ticket is stored once under the MD5 of its payload and
 * that HistoryActivity reopens it with the same matches.
 */
package raldalix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.lotto.scanner.HashUtil;
import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoQrCheckerTest;

@RunWith(RobolectricTestRunner.class)
public class LottoActivityTest {
    @BeforeClass
    public static void startDrawServer() throws Exception {
        LottoQrCheckerTest.startDrawServer();
    }

    @AfterClass
    public static void stopDrawServer() {
        LottoQrCheckerTest.stopDrawServer();
    }

    static LottoActivity open(Intent intent) throws Exception {
        LottoActivity activity = Robolectric.buildActivity(LottoActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_numbers_history);
        // Polls at most 250 times in 20 ms steps, about five seconds of real time, and stops as
        // soon as a row is shown or the activity is finishing.
        for (int i = 0; i < 250 && rv.getChildCount() == 0 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity;
    }

    static void assertRow(LottoActivity activity, int row, String numbers, String marks) {
        RecyclerView rv = activity.findViewById(R.id.rv_numbers_history);
        LinearLayout nums = rv.getChildAt(row).findViewById(R.id.ll_numbers);
        // Each of the six number views must show the matching space-separated number, in red for a
        // y in marks and black otherwise; marks -----y, for example, expect only the sixth number
        // in red.
        for (int i = 0; i < 6; i++) {
            TextView tv = (TextView) nums.getChildAt(i);
            assertEquals(numbers.split(" ")[i], tv.getText().toString());
            assertEquals(marks.charAt(i) == 'y' ? Color.RED : Color.BLACK, tv.getCurrentTextColor());
        }
    }

    @Test
    public void scannedTicketShowsMatchesIsSavedOnceAndReopensFromHistory() throws Exception {
        // Draw 1050 (stubs/drawserver/draws.txt) is 6 12 15 27 33 40, bonus 21.
        String payload = "1050q061215273340q010203040506n00000000000012345";
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), LottoActivity.class)
                .putExtra("result", "http://qr.645lotto.net/?v=" + payload).putExtra("format", "QR_CODE")
                .putExtra("type", "URI").putExtra("isInsert", "insert").putExtra("date", "2026-12-18");
        // Recreating the screen must add exactly one history record, and the second open with the
        // same intent must not store another ticket, which the count of 1 below checks.
        ResultScreensTest.turn(LottoActivity.class, scan);
        LottoActivity activity = open(scan);
        // Two ticket rows: the first matches all six draw numbers, the second only its last.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_numbers_history)).getChildCount());
        assertRow(activity, 0, "6 12 15 27 33 40", "yyyyyy");
        assertRow(activity, 1, "1 2 3 4 5 6", "-----y");
        open(scan);

        String md5 = HashUtil.md5(payload);
        assertEquals(1, HistoryStore.getInstance().loadTicketsByName(md5).size());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // History row 1 is the saved ticket, and tapping it must carry the payload hash as item
        // and draw 1050 as stage.
        HistoryActivityTest.row(history, 1).performClick();
        Intent reopen = shadowOf(history).getNextStartedActivity();
        assertEquals(md5, reopen.getStringExtra("item"));
        assertEquals(1050, reopen.getIntExtra("stage", 0));
        LottoActivity reopened = open(reopen);
        assertRow(reopened, 0, "6 12 15 27 33 40", "yyyyyy");
        assertRow(reopened, 1, "1 2 3 4 5 6", "-----y");
    }

    @Test
    public void qrWithNoRowsShowsFailureAndFinishes() throws Exception {
        // A payload with no number rows must end in the failure toast and a finishing activity.
        LottoActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), LottoActivity.class)
                .putExtra("result", "http://qr.645lotto.net/?v=1050n00000000000012345"));
        assertTrue(activity.isFinishing());
        assertEquals("failure", ShadowToast.getTextOfLatestToast());
    }
}
