/*
 * Feeds a sectioned history list: sections holds one item list per section and sectionTitles the
 * matching titles. A flat row index is resolved by walking the sections and adding up their sizes.
 * Each row binds a RatingItem into a reused HistoryViewHolder and shows either a checkbox, whose
 * state lives in checkboxStates, or a star that writes the toggled rating through the resolver.
 * When scrolling stops at the end, stored and pending record counts decide whether a FooterUpdater
 * attaches a more footer. Pressing more swaps in a loading footer and starts a sync that ends in
 * onSyncFinished.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvitro.R;

import java.util.ArrayList;
import java.util.List;

import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.sync.SyncListener;
import tw.com.telvitro.sync.SyncOperations;
import tw.com.telvitro.ui.AbstractSectionAdapter;
import tw.com.telvitro.ui.RatingItem;
import tw.com.telvitro.ui.UiUtils;

final class HistoryAdapter extends AbstractSectionAdapter
        implements View.OnClickListener, SyncListener
{
    private LayoutInflater inflater;
    /**
     * FooterUpdater fills this format with two string arguments, the loaded row count and the end
     * index.
     */
    public String countFormat;
    public TextView countText;
    /**
     * Per-row checkbox states indexed by flat row position, filled lazily by createView in
     * multi-select mode.
     */
    public ArrayList checkboxStates;
    private final HistoryTab tab;
    private List sectionTitles;
    private List sections;
    private ContentResolver resolver;
    private ListView listView;
    private SyncOperations syncManager;
    /**
     * Both footers are inflated once and added to or removed from listView as loading changes; the
     * more footer holds moreButton and countText.
     */
    private View moreFooter;
    private View loadingFooter;
    private Button moreButton;
    /**
     * True while the more footer is attached, as set by showMoreFooter; onScrollStateChanged
     * checks it so the footer is not added a second time.
     */
    private boolean loading;

    public HistoryAdapter(final HistoryTab tab, final ListView listView, Context context, List sectionTitles, List sections,
                          SyncOperations syncManager)
    {
        this.tab = tab;
        this.listView = listView;
        this.syncManager = syncManager;
        this.sectionTitles = sectionTitles;
        this.sections = sections;
        this.resolver = context.getContentResolver();
        this.inflater = tab.getLayoutInflater();
        this.checkboxStates = new ArrayList();
        this.moreFooter = LayoutInflater.from(context).inflate(R.layout.more,
                null);
        this.loadingFooter = LayoutInflater.from(context).inflate(
                R.layout.loading, null);
        this.moreButton = (Button) this.moreFooter.findViewById(R.id.btn_more);
        this.countText = (TextView) this.moreFooter
                .findViewById(R.id.counttext);
        this.moreButton.setOnClickListener(this);

        this.countFormat = context.getText(R.string.history_rec_count)
                .toString();
        loading = false;
    }

    /**
     * Attaches or removes the more footer and keeps loading in step with it; the footer is added
     * as not selectable.
     */
    void showMoreFooter(boolean result)
    {
        if (result)
        {
            loading = true;
            this.listView.addFooterView(moreFooter, null, false);
        }
        else
        {
            loading = false;
            this.listView.removeFooterView(moreFooter);
        }
    }

    /**
     * Posts a FooterUpdater to the tab's UI thread; it sets countText from countFormat when result
     * is true and then calls showMoreFooter(result).
     */
    private void scheduleFooterUpdate(final boolean result, final int start,
            final int end)
    {
        tab.runOnUiThread(new FooterUpdater(this, result, start, end));
    }

    private String[] buildSectionTitles()
    {
        String temp[] = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++)
        {
            temp[i] = getSectionTitle(i);
        }
        return temp;
    }

    /**
     * Returns the integer from the last row of the common-data query. The column is PROPID_CREATE
     * when the tab's data source is "c" and PROPID_SCAN otherwise. No rows, a null cursor or any
     * exception give 0.
     */
    private int countHistory()
    {
        int rec = 0;
        Cursor cursor = null;
        try
        {
            if (tab.dataSource.equals("c"))
            {
                cursor = resolver.query(TelviTroContract.COMMON_DATA_URI,
                        new String[] { "PROPID_CREATE" }, null,
                        null, null);
            }
            else
            {
                cursor = resolver.query(TelviTroContract.COMMON_DATA_URI,
                        new String[] { "PROPID_SCAN" }, null,
                        null, null);
            }
            if (cursor != null)
            {
                for (cursor.moveToFirst(); !cursor.isAfterLast();)
                {
                    rec = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            // Nulling the cursor after closing it here keeps finally from closing it a second
            // time.
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
            return 0;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return rec;
    }

    private void showLoadingFooter(boolean result)
    {
        if (result)
        {
            this.listView.addFooterView(loadingFooter, null, false);
        }
        else
        {
            this.listView.removeFooterView(loadingFooter);
        }
    }

    /**
     * Nets pending local changes for the tab's data source. Each row with status 1 or 2 and an
     * empty PROPID_CODEID adds one, and each row with status 3 and a non-empty code subtracts one.
     * Example: two status-1 rows and one status-3 row give 1. The result can be negative, and a
     * failure gives 0.
     */
    private int countPendingLocal()
    {

        Cursor cursor = null;
        final StringBuilder query = new StringBuilder();
        query.append("PROPID_DATASRC=? and (((PROPID_LOCALSTATUS= ? or "
                + "PROPID_LOCALSTATUS= ?) and PROPID_CODEID ='') "
                + "or (PROPID_LOCALSTATUS= ? and PROPID_CODEID <> ''))");

        int rec = 0;
        try
        {
            cursor = resolver.query(
                    TelviTroContract.HISTORY_URI,
                    new String[] { "PROPID_LOCALSTATUS" },
                    query.toString(), new String[] { tab.dataSource,
                            Integer.valueOf(1)
                                    .toString(),
                            Integer.valueOf(2)
                                    .toString(),
                            Integer.valueOf(3)
                                    .toString() }, null);
            if (cursor != null)
            {
                for (cursor.moveToFirst(); !cursor.isAfterLast();)
                {
                    int localStatus = cursor.getInt(0);
                    if ((localStatus == 1) ||
                            (localStatus == 2))
                    {
                        rec++;
                    }
                    else if(localStatus==3)
                    {
                        rec--;
                    }
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
            return 0;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return rec;
    }

    /**
     * Past the last section, getSection returns a new empty list and getSectionTitle an empty
     * title instead of throwing.
     */
    private List getSection(int i)
    {
        return i < sections.size() ? (List) sections.get(i) : new ArrayList();
    }

    private String getSectionTitle(int i)
    {

        return i < sections.size() ? (String) sectionTitles.get(i) : "";
    }

    @Override
    public final View createView(final int index, View view, ViewGroup vg)
    {
        // A new row is inflated into vg without being attached, and its views are looked up once
        // into a holder kept as the tag; reused rows take the holder back.
        HistoryViewHolder holder = null;
        if (view == null)
        {
            view = inflater.inflate(R.layout.history_list_item, vg, false);
            holder = new HistoryViewHolder(this);
            holder.header = (TextView) view.findViewById(R.id.header);
            holder.displayText = (TextView) view
                    .findViewById(R.id.history_display);
            holder.serviceType = (TextView) view
                    .findViewById(R.id.history_servicetype);
            holder.saveTime = (TextView) view
                    .findViewById(R.id.history_savetime);
            holder.icon = (ImageView) view.findViewById(R.id.history_icon);
            holder.geoAddress = (TextView) view
                    .findViewById(R.id.history_geoaddr);
            holder.geoLayout = (RelativeLayout) view.findViewById(R.id.history_geolayout);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
            holder.stars = (ImageView) view.findViewById(R.id.history_stars);
            view.setTag(holder);
        }
        else
        {
            holder = (HistoryViewHolder) view.getTag();
        }
        RatingItem item = getItemAt(index);
        holder.displayText.setText(item.getAddress());
        // A remark equal to einvoice in any letter case gets fixed invoice title text and icon;
        // otherwise the item's getCount() is used as the icon's drawable resource.
        if (item.getRemark().toLowerCase().equals("einvoice"))
        {
            holder.serviceType.setText(tab.getString(R.string.msg_Title_TWUniInvoice));
            holder.icon.setImageResource(R.drawable.lt_ean);
        }
        else
        {
            holder.serviceType.setText(item.getType());
            holder.icon.setImageResource(item.getCount());
        }
        // The item's name is passed to UiUtils.formatTimestamp as the save time; onClick reads the
        // same field as the time to sync from.
        holder.saveTime.setText(UiUtils.formatTimestamp(item.getName()));
        if (tab.multiSelect)
        {
            holder.stars.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // States are kept at their row's index, so rows first bound further down the list get
            // the states before them too.
            if (checkboxStates.size() < index + 1)
            {
                // Example: with 2 states stored and index 5, the loop adds placeholder states for
                // 2, 3 and 4, then the state bound to this checkbox is appended at 5.
                while (checkboxStates.size() < index)
                {
                    checkboxStates.add(new CheckableHistoryItem(tab));
                }
                CheckableHistoryItem check = new CheckableHistoryItem(tab);
                check.setCheckBox(holder.checkBox);
                holder.checkBox.setChecked(check.checked);
                checkboxStates.add(check);
                holder.checkBox.setOnClickListener(check.clickListener);
            }
            else
            {
                // A reused view may have shown another row, so the stored state is pointed at this
                // checkbox and its checked flag and click listener are applied again.
                CheckableHistoryItem check = (CheckableHistoryItem) checkboxStates
                        .get(index);
                check.setCheckBox(holder.checkBox);
                holder.checkBox.setChecked(check.checked);
                holder.checkBox.setOnClickListener(check.clickListener);
            }
        }
        else
        {
            holder.checkBox.setVisibility(View.GONE);
            holder.stars.setVisibility(View.VISIBLE);
            // The star icon follows the item's rating, and the item goes into the star's tag so
            // onClick can tell which row was tapped.
            holder.stars.setImageResource(item.getRatingIcon());
            holder.stars.setOnClickListener(this);
            holder.stars.setTag(item);
        }
        // The location line uses the number, or the amount when the number is empty. The value
        // "0.0,0.0" counts as no location, so the line is hidden.
        String address = item.getNumber();
        if (address.length() <= 0) {
            address = item.getAmount();
        }
        if (address.equals("0.0,0.0")){
            address = "";
        }
        if (address.length() > 0)
        {
            holder.geoAddress.setText(address);
            holder.geoLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.geoAddress.setText("");
            holder.geoLayout.setVisibility(View.GONE);
        }
        // A row shows the header only when it is the first flat position of its section; the text
        // is the title, two spaces and the section size in parentheses.
        int section = getSectionForPosition(index);
        boolean header = getPositionForSection(section) == index;
        if (header)
        {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(getSectionTitle(section) + "  ("
                    + String.valueOf(getSection(section).size()) + ")");
        }
        else
        {
            holder.header.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onSyncFinished(final int direction)
    {
        tab.listView.setAdapter(this);
        notifyDataSetChanged();
        // Direction 3 only removes the more footer. Any other value removes the loading footer,
        // and 1 or 2 also show the load-more failure toast.
        if (direction == 3)
        {
            showMoreFooter(false);
        }
        else
        {
            showLoadingFooter(false);
            if (direction == 1
                    || direction == 2)
            {
                Toast.makeText(tab.getApplicationContext(), R.string.history_loadmore_faile,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the floating section label for the section holding position with its title and item
     * count.
     */
    @Override
    public final void bindItemView(final View view, final int position, final int alpha)
    {
        TextView view2 = (TextView) view;
        String sectionTitle = getSectionTitle(getSectionForPosition(position))
                + "  ("
                + String.valueOf(getSection(getSectionForPosition(position))
                        .size()) + ")";
        view2.setText(sectionTitle);
        // Alpha becomes the top byte of an ARGB color: 255 gives opaque 0xFFF1F1F1 with opaque
        // black text, and 0 makes both fully transparent.
        view2.setBackgroundColor(alpha << 24 | 0xf1f1f1);
        view2.setTextColor(alpha << 24 | 0x000000);
    }

    @Override
    protected final void bindHeaderView(final View view, final int section,
            final boolean show)
    {
        if (show)
        {
            // When shown, the title comes from getSectionForPosition(section), which treats the
            // argument as a flat row position.
            view.findViewById(R.id.header).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.header))
                    .setText(getSectionTitle(getSectionForPosition(section)));
        }
        else
        {
            view.findViewById(R.id.header).setVisibility(View.GONE);
        }
    }

    /**
     * Walks the sections while keeping each one's flat start. With sizes 3, 2 and 4, index 4 falls
     * in section 1 (start 3) and returns that section's item 1. Indexes past the total give null.
     */
    public final RatingItem getItemAt(final int index)
    {
        int startPosition = 0;
        for (int i = 0, count = sections.size(); i < count; i++)
        {
            int size = getSection(i).size();
            if (index >= startPosition && index < startPosition + size)
            {
                return (RatingItem) getSection(i).get(index - startPosition);
            }
            startPosition += size;
        }

        return null;
    }

    @Override
    public final int getCount()
    {
        int size = 0;
        for (int i = 0, count = sections.size(); i < count; i++)
        {
            size += getSection(i).size();
        }
        return size;
    }

    @Override
    public final Object getItem(final int index)
    {
        return getItemAt(index);
    }

    @Override
    public final long getItemId(final int index)
    {
        return index;
    }

    /**
     * Clamps section into the valid range, then sums the sizes before it. With sizes 3, 2 and 4,
     * section 2 gives 5, section 7 is clamped to 2 and also gives 5, and -1 gives 0. With no
     * sections the result is 0.
     */
    @Override
    public final int getPositionForSection(final int section)
    {
        int pos = 0, i = section < 0 ? 0 : section >= sections.size() ? sections
                .size() - 1 : section;
        for (int j = 0, count = sections.size(); j < count; j++)
        {
            if (i == j)
            {
                return pos;
            }
            pos += getSection(j).size();
        }
        return 0;
    }

    /**
     * Returns the section whose flat range holds position, or -1 when position is negative or at
     * or past the total. With sizes 3, 2 and 4, position 5 gives section 2.
     */
    @Override
    public final int getSectionForPosition(final int position)
    {
        int startPosition = 0;
        for (int i = 0, count = sections.size(); i < count; i++)
        {
            int size = getSection(i).size();
            if (position >= startPosition && position < startPosition + size)
            {
                return i;
            }
            startPosition += size;
        }
        return -1;
    }

    @Override
    public final Object[] getSections()
    {
        String temp[] = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++)
        {
            temp[i] = getSectionTitle(i);
        }
        return temp;
    }

    @Override
    public final void onClick(final View view)
    {
        int id = view.getId();
        switch (id)
        {
        // The more footer is hidden first, then the last row's name is used as the time to sync
        // from. An empty list or an empty time leaves both footers off.
        case R.id.btn_more:
            showMoreFooter(false);
            int totalItem = getCount();

            if (totalItem > 0)
            {
                String time = getItemAt(totalItem - 1).getName();
                if (time.length() > 0)
                {
                    showLoadingFooter(true);
                    syncManager.startSync(this, time, resolver,
                            tab.dataSource);
                }
            }
            break;

        case R.id.history_stars:
            RatingItem item = (RatingItem) view.getTag();
            // A rating of 1 becomes 0 and any other value becomes 1. The row matched on PROPID_NO
            // equal to the item's code is written with PROPID_STAR and local status 2.
            item.setRating(item.getRating() == 1 ? 0 : 1);
            ((ImageView) view).setImageResource(item.getRatingIcon());
            ContentValues values = new ContentValues();
            values.put("PROPID_STAR", item.getRating());
            values.put("PROPID_LOCALSTATUS", 2);
            resolver.update(TelviTroContract.HISTORY_URI, values,
                    "PROPID_NO =?", new String[] { item.getCode() });
            break;

        default:
            break;
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,final int scrollState)
    {
        switch (scrollState)
        {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 閒置不滑動
            if (tab.mode != tab.modeSearch
                    && !tab.multiSelect)
            {
                try
                {
                    if (!loading && !syncManager.isSyncing())
                    {
                        // The end counts as reached when the first visible position plus the
                        // visible child count covers getCount().
                        int top = listView.getFirstVisiblePosition();
                        int eachItemCount = listView.getChildCount();
                        int totalItemCount = getCount();
                        if (top + eachItemCount >= totalItemCount)
                        {
                            int total = countHistory();
                            int localSize = countPendingLocal();
                            int limit = TelviTroApplication.getInstance().getHistoryLimit();
                            // startIndex counts stored plus pending records not yet in the list,
                            // and endIndex is capped at the history limit. Example: total 120,
                            // pending 3, 50 shown and limit 100 give start 73 and end 100, so the
                            // footer reads 50 and 100.
                            int startIndex = total - totalItemCount + localSize;
                            int endIndex = total + localSize;
                            if (endIndex > limit)
                            {
                                endIndex = limit;
                            }
                            // The footer appears only while records remain and fewer than limit
                            // rows are shown.
                            if (startIndex > 0 && totalItemCount < limit)
                            {
                                scheduleFooterUpdate(true, totalItemCount,
                                        endIndex);
                            }
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
            break;
        default:
            break;
        }
    }

}
