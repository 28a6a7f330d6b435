/*
 * Rows of a lotto ticket. setNumbers replaces the list and redraws everything. Each bound row is
 * labelled with a letter from its position. Its six number TextViews are filled from the row, in
 * red where isMatched is true and in black otherwise.
 */
package raldalix.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.dminibrowser.R;

import java.util.ArrayList;

import app.lotto.scanner.LottoNumber;

/** The rows of a lotto ticket, one line of six numbers each; numbers the draw has are marked. */
public class MyNumberAdapter extends RecyclerView.Adapter<MyNumberAdapter.RowHolder> {
    /**
     * Starts empty, so the list shows no rows until setNumbers is called.
     */
    private ArrayList<LottoNumber> numbers = new ArrayList<>();

    public void setNumbers(ArrayList<LottoNumber> numbers) {
        // Held by reference, not copied; later changes to the list show only after another
        // refresh.
        this.numbers = numbers;
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_number, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LottoNumber row = numbers.get(position);
        // Position 0 gives 'A' and 1 gives 'B'; past position 25 the label runs into non-letter
        // characters.
        holder.label.setText(String.valueOf((char) ('A' + position)));
        // ll_numbers must hold at least six TextView children. The colour is set in both cases
        // because a recycled holder keeps the last row's colour.
        for (int i = 0; i < 6; i++) {
            TextView tv = (TextView) holder.nums.getChildAt(i);
            tv.setText(String.valueOf(row.getNum(i)));
            tv.setTextColor(row.isMatched(i) ? Color.RED : Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    /**
     * Looks up the label and number container once per holder, so binding a recycled row finds no
     * views again.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final LinearLayout nums;

        RowHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_row);
            nums = itemView.findViewById(R.id.ll_numbers);
        }
    }
}
