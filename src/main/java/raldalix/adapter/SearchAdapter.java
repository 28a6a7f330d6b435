package raldalix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.dminibrowser.R;

/**
 * The searches offered for a product code: the system web search ("search"), then shop searches
 * whose URL prefix the listener completes with the code.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    private static final int[] LABELS = {R.string.btn_open_text, R.string.amzon_search, R.string.search_gmark_button};
    private static final String[] URLS = {
            "search",
            "https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=",
            "http://gsearch.gmarket.co.kr/Listview/Search?keyword="
    };
    private String text;
    private ResultActionListener resultActionListener;

    public SearchAdapter(String text) {
        this.text = text;
    }

    public void setResultActionListener(ResultActionListener resultActionListener) {
        this.resultActionListener = resultActionListener;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {
        holder.label.setText(LABELS[position]);
        holder.query.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultActionListener != null) {
                    resultActionListener.openSearchResult(URLS[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return URLS.length;
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        TextView query;

        SearchViewHolder(View v) {
            super(v);
            label = v.findViewById(android.R.id.text1);
            query = v.findViewById(android.R.id.text2);
        }
    }

    public interface ResultActionListener {
        void openSearchResult(String url);
    }
}
