package raldalix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tools.dminibrowser.R;

import java.util.List;

import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;
import app.lotto.scanner.SavedTicket;
import raldalix.ResultActivity;
import raldalix.adapter.NewHistoryAdapter;

/**
 * The scan history, grouped by date. A tap reopens a scan in ResultActivity, a lotto ticket in
 * LottoActivity; a long press starts select mode, in which the Delete action removes the selected
 * scans.
 */
public class HistoryActivity extends AppCompatActivity implements NewHistoryAdapter.OnItemClickListener,
        NewHistoryAdapter.OnItemLongClickListener, NewHistoryAdapter.OnEmptyListener {
    private NewHistoryAdapter adapter;
    private RecyclerView rvHistory;
    private boolean selectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvHistory = findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewHistoryAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setOnEmptyListener(this);
        rvHistory.setAdapter(adapter);
        List<LottoRecord> records = HistoryStore.getInstance().getAll();
        if (records.isEmpty()) {
            onEmpty();
        }
        adapter.setData(records);
    }

    @Override
    public void onItemClick(View v, int pos, LottoRecord r) {
        // A lotto ticket's record is titled with the ticket's name: reopen the saved ticket.
        if (r.getTitle() != null) {
            List<SavedTicket> saved = HistoryStore.getInstance().loadTicketsByName(r.getTitle());
            startActivity(new Intent(this, LottoActivity.class).putExtra("item", r.getTitle())
                    .putExtra("stage", saved.isEmpty() ? 0 : saved.get(0).getRound()));
            return;
        }
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("result", r.getContent());
        intent.putExtra("format", r.getFormat());
        intent.putExtra("type", r.getType());
        intent.putExtra("date", r.getData());
        intent.putExtra("historyBitmap", r.getBitmapPath());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View v, int position, List<LottoRecord> items) {
        selectMode = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onEmpty() {
        rvHistory.setVisibility(View.GONE);
        findViewById(R.id.tv_history_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history, menu);
        menu.findItem(R.id.menu_history_delete).setVisible(selectMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_history_delete) {
            if (adapter.getSelectedCount() > 0) {
                adapter.deleteSelected();
            }
            selectMode = false;
            adapter.exitSelectMode();
            invalidateOptionsMenu();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
