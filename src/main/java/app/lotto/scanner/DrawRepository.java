package app.lotto.scanner;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import raldalix.bean.LottoBean;

/**
 * Loads the draw of a round from the draw server, GET {base}/draw?round=N, where the base URL is
 * the system property "lotto.draw.url" (default http://127.0.0.1:8645). Synchronous: callers run
 * it on a worker thread.
 */
public class DrawRepository {
    private static DrawRepository instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized DrawRepository getInstance() {
        if (instance == null) instance = new DrawRepository();
        return instance;
    }

    /** The draws of the round, or null when the server cannot be reached. The second value is unused (callers pass 0). */
    public List<LottoBean.DataBean.ListBean> loadDraws(int round, int unused) {
        String base = System.getProperty("lotto.draw.url", "http://127.0.0.1:8645");
        Request request = new Request.Builder().url(base + "/draw?round=" + round).build();
        try (Response response = client.newCall(request).execute()) {
            LottoBean bean = new Gson().fromJson(response.body().string(), LottoBean.class);
            return bean == null || bean.getData() == null ? null : bean.getData().getList();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
