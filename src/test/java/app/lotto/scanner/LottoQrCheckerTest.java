package app.lotto.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import drawserver.DrawServer;

@RunWith(RobolectricTestRunner.class)
public class LottoQrCheckerTest {
    static HttpServer server;

    @BeforeClass
    public static void startDrawServer() throws Exception {
        server = DrawServer.start(0, new File("stubs/drawserver/draws.txt"));
        System.setProperty("lotto.draw.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopDrawServer() {
        server.stop(0);
    }

    static class Result implements LottoQrChecker.ResultCallback {
        ArrayList<LottoNumber> rows;
        int score;

        public void onTickets(ArrayList<LottoNumber> tickets) {
            rows = tickets;
        }

        public void onNoTickets() {
            rows = null;
        }

        public void onScore(int score) {
            this.score = score;
        }
    }

    /** Checks a ticket of the given round and rows, run on the test thread. */
    static Result check(String round, String... rows) {
        Result result = new Result();
        new LottoQrChecker.CheckTicketTask(result, "http://qr.nlotto.co.kr/?v=" + round + "q" + String.join("q", rows) + "12345").run();
        return result;
    }

    @Test
    public void rowsAreReadUpToTheTerminatorAndOnlyAfterAKnownPrefix() {
        ArrayList<LottoNumber> rows = LottoQrChecker.parseTickets(
                "http://qr.645lotto.net/?v=1050q010203040506q091119293945n000000000000q212223242526x1234");
        assertEquals(2, rows.size());
        assertEquals(9, rows.get(1).getNumOne());
        assertEquals(45, rows.get(1).getNumSix());
        assertTrue(LottoQrChecker.parseTickets("https://qr.nlotto.co.kr/?v=1050q010203040506n12345").isEmpty());
    }

    @Test
    public void bestRowScoresAndFirstPrizeOutranksFivePlusBonus() {
        // Draw 1050: 6 12 15 27 33 40, bonus 21.
        assertEquals(5, check("1050", "061215273344").score);
        assertEquals(7, check("1050", "061215273321").score);
        assertEquals(6, check("1050", "061215273321", "061215273340").score);
        assertEquals(4, check("1050", "010203040506", "061215270102").score);
    }

    @Test
    public void belowThreeNoDrawAndNoRowsGiveTheirCodes() {
        Result low = check("1050", "061201020304");
        assertEquals(1, low.rows.size());
        assertEquals(33, low.score);
        Result noDraw = check("1999", "061215273340");
        assertEquals(1, noDraw.rows.size());
        assertEquals(22, noDraw.score);
        Result noRows = check("1050", "000000000000");
        assertNull(noRows.rows);
        assertEquals(22, noRows.score);
    }
}
