/*
 * Shows LottoRecord entries in a RecyclerView, grouped under header rows that carry their group's
 * shared getData value, with the entry at position 2 always drawn as an ad row. setData builds the
 * display list held in items from a flat record list using buildDisplayList. getItemViewType,
 * onCreateViewHolder and onBindViewHolder then render each entry as a header, ad or content row. A
 * long click turns on select mode, after which taps toggle each record's selected flag.
 * deleteSelected removes the selected rows from items and their records from HistoryStore,
 * sometimes rebuilding through setData, and calls the empty listener when it keeps no records.
 */
package raldalix.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.tools.dminibrowser.DMiniBrowserApp;
import com.tools.dminibrowser.R;

import app.lotto.scanner.HistoryStore;
import app.lotto.scanner.LottoRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These row type codes are returned by getItemViewType and matched in onCreateViewHolder. The
     * three values must stay distinct, because onCreateViewHolder tests the item code first and
     * would shadow a duplicate.
     */
    private int viewTypeItem = 11;
    private int viewTypeAd = 22;
    private int viewTypeTitle = 33;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnEmptyListener emptyListener;
    /**
     * When true, taps toggle selection instead of reaching onItemClickListener, and every item row
     * shows its check box. Only a long click sets it, and exitSelectMode clears it.
     */
    private boolean selectMode;
    /**
     * This is the display list, not the raw records. It holds header entries (title flag true),
     * records, and at index 2 the entry drawn as the ad row. Every adapter position indexes
     * straight into it.
     */
    private List<LottoRecord> items = new ArrayList<>();
    /**
     * These sizes go to TextView.setTextSize, which reads them as sp. The main size is used for
     * primary text and the sub size for secondary labels.
     */
    private int textSizeMain = 16;
    private int textSizeSub = 14;

    public NewHistoryAdapter() {
        selectMode = false;
    }

    /**
     * Returns the adapter's own list, with headers and the ad entry included. Changes made through
     * it bypass adapter notifications.
     */
    public List<LottoRecord> getItems() {
        return items != null ? items : null;
    }

    public void setOnEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    /**
     * Only the mode flag changes; each record keeps its selected flag. The full refresh then hides
     * every check box.
     */
    public void exitSelectMode() {
        selectMode = false;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Counts selected flags over every entry in items. Headers and the ad entry are counted too if
     * their flags are set.
     */
    public int getSelectedCount() {
        int count = 0;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Branches on the display list's size, because index 0 is a header and index 2 is the ad row.
     * Sizes 3 and 4 match the one-record and two-record single-group layouts that setData builds.
     * remainItems collects the records that stay; some branches rebuild the list from it through
     * setData. The empty check at the end runs only when no branch has returned early.
     */
    public void deleteSelected() {
        if (items != null && !items.isEmpty()) {
            List<LottoRecord> remainItems = new ArrayList<>();
            // One record gives [header, record, trailing blank header shown as the ad row]. All
            // three rows are removed back to front. The record at index 1 is deleted from the
            // store without its selected flag being checked.
            if (items.size() == 3) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    LottoRecord n = items.get(i);
                    items.remove(i);
                    notifyItemRemoved(i);
                    if (i == 1) {
                        HistoryStore.getInstance().deleteById(n.getId());
                    }
                }
            } else if (items.size() == 4) {
                if (items.get(1).isSelected()) {
                    if (items.get(3).isSelected()) {
                        // Both records are selected, so every row is removed and only selected
                        // entries are deleted from the store. remainItems stays empty, so the
                        // empty listener runs below.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            LottoRecord n = items.get(i);
                            items.remove(i);
                            notifyItemRemoved(i);
                            if (n.isSelected()) {
                                HistoryStore.getInstance().deleteById(n.getId());
                            }
                        }
                    } else {
                        // Only index 1 is selected. The title takes row 3's data, row 3's record
                        // moves up to row 1, and the store entry deleted is row 1's.
                        LottoRecord second = items.get(3);
                        LottoRecord titleRow = items.get(0);
                        LottoRecord first = items.get(1);

                        titleRow.setData(second.getData());
                        notifyItemChanged(0);

                        remainItems.add(items.get(3));
                        items.remove(3);
                        notifyItemRemoved(3);
                        HistoryStore.getInstance().deleteById(first.getId());
                        items.set(1, second);
                        notifyItemChanged(1);
                    }
                } else {
                    // The first record is not selected and stays. The record at index 3 is removed
                    // and deleted from the store without its flag being checked.
                    remainItems.add(items.get(1));
                    LottoRecord second = items.get(3);
                    items.remove(3);
                    notifyItemRemoved(3);
                    HistoryStore.getInstance().deleteById(second.getId());
                }
            } else {

                // The walk runs back to front, so a removal never shifts a row that has not been
                // visited yet. The i <= items.size() test ends the loop when a branch shrinks the
                // list below the current index. For example, if the four-row wipe empties items at
                // i = 3, the next pass has i = 2 and size 0 and stops.
                for (int i = items.size() - 1; i >= 0 && i <= items.size(); i--) {
                    LottoRecord n = items.get(i);
                    boolean select = n.isSelected();
                    boolean title = n.isTitle();

                    // Rows after index 3 are handled one at a time here. Rows 0 to 3 (header,
                    // first record, ad row and the row after it) are handled together in the else
                    // branch.
                    if (i > 3) {
                        if (select) {
                            items.remove(i);
                            notifyItemRemoved(i);
                            HistoryStore.getInstance().deleteById(n.getId());
                        } else {
                            // An unselected record is collected but left in place; only selected
                            // rows are removed during this part of the walk.
                            if (!title) {
                                remainItems.add(n);
                            } else {
                                // An unselected header is dropped if the row now after it is
                                // another header, or if it is the last row. Either way, every
                                // record under it was already removed earlier in this backward
                                // walk.
                                if (i + 1 < items.size()) {
                                    LottoRecord next = items.get(i + 1);
                                    boolean nextTitle = next.isTitle();
                                    if (nextTitle) {
                                        items.remove(i);
                                        notifyItemRemoved(i);
                                    }
                                } else {
                                    items.remove(i);
                                    notifyItemRemoved(i);
                                }
                            }
                        }
                    } else {
                        // Reached once the walk is at index 3 or below. items.size() here already
                        // reflects the removals made past index 3.
                        if (items.size() == 4) {
                            if (items.get(1).isSelected()) {
                                LottoRecord row3 = items.get(3);
                                boolean row3Selected = row3.isSelected();
                                // Only the first record goes and row 3 survives. remainItems holds
                                // just row 3 at this point, because any row kept past index 3
                                // would leave the size above 4. The first record is deleted from
                                // the store, and setData rebuilds the one-record layout.
                                if (!row3Selected && !row3.isTitle()) {
                                    remainItems.add(row3);

                                    HistoryStore.getInstance().deleteById(items.get(1).getId());
                                    setData(remainItems);
                                    return;
                                } else {
                                    // Row 3 is selected or is a header. Every row is removed, and
                                    // the store deletes only the selected ones.
                                    for (int k = items.size() - 1; k >= 0; k--) {
                                        LottoRecord row = items.get(k);
                                        items.remove(k);
                                        notifyItemRemoved(k);
                                        if (row.isSelected()) {
                                            HistoryStore.getInstance().deleteById(row.getId());
                                        }
                                    }
                                }
                            } else {
                                // The first record stays. An unselected record at index 3 is kept,
                                // and an unselected header there is removed. Both paths return
                                // here, which skips the empty check below.
                                remainItems.add(items.get(1));
                                LottoRecord row3 = items.get(3);
                                boolean row3Selected = row3.isSelected();
                                if (!row3Selected) {
                                    if (!row3.isTitle()) {
                                        remainItems.add(row3);
                                    } else {
                                        items.remove(3);
                                        notifyItemRemoved(3);
                                    }
                                    return;
                                } else {
                                    // Row 3 is selected, so it is removed and deleted. The walk
                                    // continues with size 3, which matches neither size branch.
                                    items.remove(3);
                                    notifyItemRemoved(3);
                                    HistoryStore.getInstance().deleteById(row3.getId());
                                }
                            }
                        } else if (items.size() > 4) {
                            // With more than four rows, only i = 1 acts. It also settles row 3,
                            // which the i > 3 branch never visits.
                            if (i == 1) {
                                boolean isFirstSelected = items.get(i).isSelected();
                                LottoRecord row3 = items.get(3);
                                boolean row3Selected = row3.isSelected();
                                // The first record is deleted, and row 3 too if it is selected.
                                // The list is then rebuilt from remainItems sorted by ascending
                                // id. If sorting throws, the empty catch keeps the collected
                                // order, last row first. With an empty remainItems, setData
                                // changes nothing and the return skips the empty listener.
                                if (isFirstSelected) {
                                    HistoryStore.getInstance().deleteById(items.get(i).getId());
                                    if (row3Selected) {
                                        HistoryStore.getInstance().deleteById(row3.getId());
                                        try {
                                            Collections.sort(remainItems, new IdComparator());
                                        } catch (Exception e) {
                                        }
                                        setData(remainItems);
                                        return;
                                    } else {
                                        if (!row3.isTitle()) {
                                            remainItems.add(row3);
                                        }
                                        try {
                                            Collections.sort(remainItems, new IdComparator());
                                        } catch (Exception e) {
                                        }
                                        setData(remainItems);
                                        return;
                                    }
                                } else {
                                    // The first record is not selected, so items is edited in
                                    // place rather than rebuilt. A selected row 3 is removed and
                                    // deleted, and an unselected record there is kept. An
                                    // unselected header at row 3 goes into remainItems when row 4
                                    // is a record; otherwise it is removed and passed to
                                    // deleteById.
                                    remainItems.add(items.get(1));
                                    if (row3Selected) {
                                        items.remove(3);
                                        notifyItemRemoved(3);
                                        HistoryStore.getInstance().deleteById(row3.getId());
                                    } else {
                                        if (!row3.isTitle()) {
                                            remainItems.add(row3);
                                        } else {
                                            LottoRecord row4 = items.get(4);
                                            if (!row4.isTitle()) {
                                                remainItems.add(row3);
                                            } else {
                                                items.remove(3);
                                                notifyItemRemoved(3);
                                                HistoryStore.getInstance().deleteById(row3.getId());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Log.e("AAA", "deleteItems: " + remainItems.size());
            }

            Log.e("AAA", "deleteItems: " + remainItems.size());
            // The listener runs before items is cleared. The clear itself sends no adapter
            // notification.
            if (remainItems.isEmpty()) {
                if (emptyListener != null) {
                    emptyListener.onEmpty();
                }
                items.clear();
            }
        }
    }

    /**
     * Null or empty input leaves items and the view as they were. items is cleared before listData
     * is read, so listData must be a different list from items. Example: records A and B with data
     * d1 and C with d2 give [header d1, A, B, header d2, C], which is stored as [header d1, A, ad,
     * B, header d2, C].
     */
    public void setData(List<LottoRecord> listData) {
        if (listData != null && !listData.isEmpty()) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            List<LottoRecord> normalList = buildDisplayList(listData);
            // More than two entries: the ad entry goes in at index 2, and every entry from index 2
            // on moves one place later.
            if (normalList.size() > 2) {
                LottoRecord zero = normalList.get(0);
                LottoRecord one = normalList.get(1);

                // Placeholder entry at position 2, which is shown as the ad row
                LottoRecord adPlaceholder = new LottoRecord();
                adPlaceholder.setTitle(true);

                items.add(zero);
                items.add(one);
                items.add(adPlaceholder);

                for (int i = 2; i < normalList.size(); i++) {
                    items.add(normalList.get(i));
                }
            } else {
                // Here normalList has exactly two entries, a header and one record. The blank
                // header appended next fills position 2, which getItemViewType draws as the ad
                // row.
                items.addAll(normalList);
                LottoRecord title = new LottoRecord();
                title.setTitle(true);
                items.add(title);
            }
            notifyDataSetChanged();
        }
    }

    // Inserts a title entry before each run of records that share the same data value
    private List<LottoRecord> buildDisplayList(List<LottoRecord> listData) {
        List<LottoRecord> normalList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            // The first record always opens a group, so the list always starts with a header.
            if (i == 0) {
                LottoRecord n = listData.get(0);
                LottoRecord t = new LottoRecord();
                t.setTitle(true);
                t.setData(n.getData());
                n.setTitle(false);
                normalList.add(t);
                normalList.add(n);
            } else {
                boolean sameDate = true;
                // If this record's data is null, equals throws and sameDate stays true, so the record
                // joins the previous group.
                try {
                    String date = listData.get(i).getData();
                    String previousDate = listData.get(i - 1).getData();
                    sameDate = date.equals(previousDate);
                } catch (Exception e) {
                }
                // Only neighbouring records are compared. Data d1, d2, d1 yields three groups,
                // each with its own header.
                if (sameDate) {
                    LottoRecord record = listData.get(i);
                    // The flag is cleared on the caller's own record, so the input records are
                    // changed in place.
                    record.setTitle(false);
                    normalList.add(record);
                } else {
                    LottoRecord t = new LottoRecord();
                    if (listData.get(i).getData() != null) {
                        t.setData(listData.get(i).getData());
                    }
                    t.setTitle(true);
                    LottoRecord n = listData.get(i);
                    n.setTitle(false);
                    normalList.add(t);
                    normalList.add(n);
                }
            }
        }
        return normalList;
    }

    /**
     * Each code from getItemViewType selects one layout and one holder class. Item rows get their
     * views through ButterKnife.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewTypeItem) {
            viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_new, parent, false));
        } else if (viewType == viewTypeAd) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false);
            viewHolder = new AdViewHolder(itemView);
        } else if (viewType == viewTypeTitle) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item, parent, false);
            viewHolder = new TitleViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Holders are reused across rows, so each case of the type switch sets the visibility of every
     * layout it relies on. A null type skips the switch and leaves the holder showing what it
     * showed before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final LottoRecord r = items.get(position);
            // INVISIBLE rather than GONE keeps the check box's space. Rows therefore keep their
            // layout when select mode toggles.
            if (selectMode) {
                ((ItemViewHolder) holder).check.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).check.setVisibility(View.INVISIBLE);
            }
            if (r.isSelected()) {
                ((ItemViewHolder) holder).check.setImageResource(R.drawable.icon_check);
            } else {
                ((ItemViewHolder) holder).check.setImageResource(R.drawable.icon_uncheck);
            }

            String type = r.getType();
            final String data = r.getContent();
            if (type != null) {
                switch (type) {
                    case "TEL":
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.photo_type);
                        // Every "tel:" in the content is removed, so "tel:555" shows as 555.
                        String tel = data.replace("tel:", "");
                        ((ItemViewHolder) holder).phoneNumber.setText(tel + "");
                        ((ItemViewHolder) holder).secondLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).thirdLayout.setVisibility(View.GONE);

                        ((ItemViewHolder) holder).phoneLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).firstLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).wifiLayout.setVisibility(View.GONE);
                        break;
                    case "WIFI":
                        String name = null;
                        String security = null;
                        String pass = "";
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.wifi_type);
                        // Fields come in any order after "WIFI:": "WIFI:T:WPA;S:Home;P:abc;;" gives
                        // name Home, security WPA and pass abc. A name or type key with an empty value
                        // fails its length check and stays null, which the + "" below shows as the
                        // text "null"; a missing or empty password shows as no text.
                        String[] dataWifi = data.substring(5).split(";");
                        for (int i = 0; i < dataWifi.length; i++) {
                            if (dataWifi[i].length() > 2 && "S:".equals(dataWifi[i].substring(0, 2))) {
                                name = dataWifi[i].substring(2);
                            } else if (dataWifi[i].length() > 2 && "T:".equals(dataWifi[i].substring(0, 2))) {
                                security = dataWifi[i].substring(2);
                            } else if (dataWifi[i].length() > 2 && "P:".equals(dataWifi[i].substring(0, 2))) {
                                pass = dataWifi[i].substring(2);
                            }
                        }
                        ((ItemViewHolder) holder).wifiNameA.setText(name + "");
                        ((ItemViewHolder) holder).tvResult.setText(R.string.type_wifi);
                        ((ItemViewHolder) holder).tvResult.setTextSize(textSizeMain);
                        ((ItemViewHolder) holder).tvResult.setTextColor(Color.GRAY);

                        ((ItemViewHolder) holder).wifiT.setText(security + "");
                        ((ItemViewHolder) holder).wifiT.setTextColor(Color.BLACK);
                        ((ItemViewHolder) holder).wifiT.setTextSize(textSizeMain);

                        ((ItemViewHolder) holder).wifiP.setText(pass + "");
                        ((ItemViewHolder) holder).wifiP.setTextColor(Color.BLACK);
                        ((ItemViewHolder) holder).wifiP.setTextSize(textSizeMain);

                        ((ItemViewHolder) holder).wifiT.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).tvResult.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).thirdLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).secondLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).phoneLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).firstLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).wifiLayout.setVisibility(View.VISIBLE);
                        break;
                    case "SMS": {
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.sms_type);
                        // Content "SMSTO:123:hi" splits into SMSTO, 123 and hi. The recipient line
                        // becomes the sms_to string plus 123. Stripping "SMSTO:123:" leaves hi,
                        // and any colons after the second one stay in the message.
                        String[] smsParts = data.split(":");
                        String to = DMiniBrowserApp.getContext().getString(R.string.sms_to);
                        String smsTo;
                        if (smsParts.length >= 2) {
                            smsTo = to + smsParts[1];
                        } else {
                            smsTo = null;
                        }
                        ((ItemViewHolder) holder).wifiName.setText(smsTo + "");
                        ((ItemViewHolder) holder).wifiName.setTextSize(textSizeSub);
                        ((ItemViewHolder) holder).wifiName.setTextColor(Color.GRAY);

                        String prefix = null;
                        if (smsParts.length > 2) {
                            prefix = smsParts[0] + ":" + smsParts[1] + ":";
                        }
                        // With two or fewer parts, prefix stays null and prefix + "" is the text
                        // "null". The whole content is then shown, minus any "null" inside it.
                        String smsData = data.replace(prefix + "", "");
                        ((ItemViewHolder) holder).wifiT.setText(smsData);
                        ((ItemViewHolder) holder).wifiT.setTextColor(Color.BLACK);
                        ((ItemViewHolder) holder).wifiT.setTextSize(textSizeMain);

                        ((ItemViewHolder) holder).wifiName.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiT.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).tvResult.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).tvResultType.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).thirdLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).secondLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).phoneLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).firstLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiLayout.setVisibility(View.GONE);
                        break;
                    }
                    case "URI":
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.web_type);
                        ((ItemViewHolder) holder).wifiName.setText(R.string.link);
                        ((ItemViewHolder) holder).wifiName.setTextColor(Color.BLACK);
                        ((ItemViewHolder) holder).wifiName.setTextSize(textSizeMain);

                        // Every "URLTO:" is removed, so the row shows only the address that
                        // follows.
                        String url = data.replace("URLTO:", "");
                        ((ItemViewHolder) holder).wifiT.setText(url + "");
                        ((ItemViewHolder) holder).wifiT.setTextColor(Color.GRAY);
                        ((ItemViewHolder) holder).wifiT.setTextSize(textSizeSub);

                        ((ItemViewHolder) holder).wifiName.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiT.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).tvResult.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).tvResultType.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).thirdLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).secondLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).phoneLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).firstLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiLayout.setVisibility(View.GONE);
                        break;

                    // The type word itself is the label, and the raw content is shown beneath it.
                    case "PRODUCT":
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.product_type);

                        ((ItemViewHolder) holder).wifiName.setText(type);
                        ((ItemViewHolder) holder).wifiName.setTextColor(Color.BLACK);
                        ((ItemViewHolder) holder).wifiName.setTextSize(textSizeMain);

                        ((ItemViewHolder) holder).wifiT.setTextSize(textSizeSub);
                        ((ItemViewHolder) holder).wifiT.setText(data);
                        ((ItemViewHolder) holder).wifiT.setTextColor(Color.GRAY);

                        ((ItemViewHolder) holder).wifiName.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiT.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).tvResult.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).tvResultType.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).secondLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).thirdLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).phoneLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).firstLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiLayout.setVisibility(View.GONE);
                        break;
                    // Any other non-null type is shown as plain text under the text label.
                    default:
                        ((ItemViewHolder) holder).typeIcon.setImageResource(R.drawable.text_type);

                        ((ItemViewHolder) holder).wifiName.setText(R.string.text);
                        ((ItemViewHolder) holder).wifiName.setTextColor(Color.GRAY);
                        ((ItemViewHolder) holder).wifiName.setTextSize(textSizeSub);

                        ((ItemViewHolder) holder).wifiT.setText(data + "");
                        ((ItemViewHolder) holder).wifiT.setTextColor(Color.BLACK);
                        ((ItemViewHolder) holder).wifiT.setTextSize(textSizeMain);

                        ((ItemViewHolder) holder).wifiName.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiT.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).tvResult.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).tvResultType.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).thirdLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).secondLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).phoneLayout.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).firstLayout.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).wifiLayout.setVisibility(View.GONE);
                        break;
                }
            }

            ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selectMode) {
                        if (onItemClickListener != null) {
                            // getAdapterPosition gives the row's current position, which can
                            // differ from the bound position after removals.
                            onItemClickListener.onItemClick(view, holder.getAdapterPosition(), r);
                        }
                    } else {
                        // In select mode, a tap toggles the record's flag and redraws only this
                        // row's check icon, without notifying the adapter.
                        r.setSelected(!r.isSelected());
                        if (r.isSelected())
                            ((ItemViewHolder) holder).check.setImageResource(R.drawable.icon_check);
                        else
                            ((ItemViewHolder) holder).check.setImageResource(R.drawable.icon_uncheck);

                    }
                }
            });

            ((ItemViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Select mode starts only if a long-click listener is set; otherwise false is
                    // returned and the long click is not consumed. The listener receives the live
                    // items list after the pressed record's flag is toggled. The full refresh then
                    // shows every row's check box.
                    if (!selectMode && onItemLongClickListener != null) {
                        selectMode = true;
                        r.setSelected(!r.isSelected());
                        onItemLongClickListener.onItemLongClick(view, holder.getAdapterPosition(), items);
                        notifyDataSetChanged();
                        return true;
                    }
                    return false;
                }
            });

        } else if (holder instanceof AdViewHolder) {
            // Each bind of the ad row requests a native ad and places it into the holder's frame,
            // full width and centered.
            AdAppHelper.getInstance(DMiniBrowserApp.getContext()).loadNewNative(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            AdAppHelper.getInstance(DMiniBrowserApp.getContext()).getNative(0, 180, ((AdViewHolder) holder).adLayout, params);
        } else if (holder instanceof TitleViewHolder) {
            // A header row shows the data value shared by its group.
            LottoRecord r = items.get(position);
            if (r != null) {
                ((TitleViewHolder) holder).titleHistory.setText(r.getData());
            }
        }
    }

    /**
     * RecyclerView.Adapter's default three-argument bind calls the two-argument bind, so super
     * already redraws the whole row. With payloads, the check icon is set again, and the cast
     * requires payload updates to target item rows only. Without payloads, the full bind runs once
     * more.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads != null && !payloads.isEmpty()) {
            if (items.get(position).isSelected()) {
                ((ItemViewHolder) holder).check.setImageResource(R.drawable.icon_check);
            } else {
                ((ItemViewHolder) holder).check.setImageResource(R.drawable.icon_uncheck);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 2 is the ad row whatever entry sits there. Elsewhere, the entry's title flag
        // chooses between header and item.
        return position == 2 ? viewTypeAd : (items.get(position).isTitle() ? viewTypeTitle : viewTypeItem);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleHistory;

        TitleViewHolder(View v) {
            super(v);
            titleHistory = v.findViewById(R.id.title_history);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adLayout;

        AdViewHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.ad_item);
        }
    }

    /**
     * ButterKnife.bind fills these fields through NewHistoryAdapter$ItemViewHolder_ViewBinding,
     * which it looks up by name. The Unbinder it returns is not kept here.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ic_item)
        ImageView typeIcon;
        @BindView(R.id.icon_check)
        ImageView check;
        @BindView(R.id.tv_result_type)
        TextView tvResultType;
        @BindView(R.id.wifi_name)
        TextView wifiName;
        @BindView(R.id.tv_result)
        TextView tvResult;
        @BindView(R.id.wifi_t)
        TextView wifiT;
        @BindView(R.id.second_layout)
        LinearLayout secondLayout;
        @BindView(R.id.wifi_p)
        TextView wifiP;
        @BindView(R.id.third_layout)
        LinearLayout thirdLayout;
        @BindView(R.id.phone_layout)
        LinearLayout phoneLayout;
        @BindView(R.id.phone_number)
        TextView phoneNumber;
        @BindView(R.id.first_layout)
        LinearLayout firstLayout;
        @BindView(R.id.wifi_name_a)
        TextView wifiNameA;
        @BindView(R.id.wifi_layout)
        LinearLayout wifiLayout;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * items is the adapter's own list, not a copy, so changes the listener makes to it bypass
     * adapter notifications.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position, List<LottoRecord> items);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos, LottoRecord r);
    }

    /**
     * deleteSelected calls this when it keeps no records, before items is cleared.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }

    /**
     * Orders records by ascending id. It returns 1 only when the left id is larger and -1
     * otherwise, equal ids included, so two records never compare as equal.
     */
    class IdComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            LottoRecord left = (LottoRecord) o1;
            LottoRecord right = (LottoRecord) o2;
            if (left.getId() > right.getId()) {
                return 1;
            }
            return -1;
        }
    }
}
