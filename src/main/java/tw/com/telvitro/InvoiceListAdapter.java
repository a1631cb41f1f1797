/*
 * Shows invoice entries from a caller-given list, one row per entry, with the invoice number and a
 * prize-level label. Rows are inflated from invoice_list_item once and reused through an
 * InvoiceViewHolder in the tag. Every bind first restores the default label state, then the
 * entry's prize level sets text, background and colors.
 */
package tw.com.telvitro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.telvitro.R;

import java.util.List;

final class InvoiceListAdapter extends BaseAdapter
{
    private List invoices;
    private LayoutInflater inflater;
    final InvoiceList owner;
    /**
     * Text colors of a freshly inflated row, kept so a reused row can be reset after showing a
     * previous entry's highlight.
     */
    private ColorStateList defaultNumberColors;
    private ColorStateList defaultLevelColors;

    public InvoiceListAdapter(InvoiceList owner, Context context,
            List items)
    {
        super();
        this.owner = owner;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        invoices = items;
    }

    @Override
    public int getCount()
    {
        return invoices.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return invoices.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    @Override
    public View getView(final int index, View view, final ViewGroup vg)
    {
        InvoiceViewHolder holder = null;
        if (view == null)
        {
            view = inflater.inflate(R.layout.invoice_list_item, vg, false);
            holder = new InvoiceViewHolder(this);
            holder.numberText = (TextView) view
                    .findViewById(R.id.txtinvnum);
            holder.levelText = (TextView) view
                    .findViewById(R.id.luckylevel);
            // These are captured again whenever a new row is inflated, before any highlight color
            // is applied to it.
            defaultNumberColors = holder.numberText.getTextColors();
            defaultLevelColors = holder.levelText.getTextColors();

            view.setTag(holder);
        }
        else
        {
            holder = (InvoiceViewHolder) view.getTag();
        }
        InvoiceEntry entry = (InvoiceEntry) invoices.get(index);
        int prize = entry.getPrizeLevel();
        // Visibility, background and both colors are reset first, because a reused view still
        // shows whatever the last entry set.
        holder.levelText.setVisibility(View.VISIBLE);
        holder.levelText.setBackgroundResource(0);
        holder.numberText.setTextColor(defaultNumberColors);
        holder.levelText.setTextColor(defaultLevelColors);
        int levelRes = 0;
        // levels 1-3 keep the highlight value 3
        int textColor = 3;
        // Levels 1 to 8 pick a level string, and 4 to 8 also move textColor off 3. Level 0 shows
        // the not-yet text and -1 the unlucky text in gray, and both leave textColor at 0, so no
        // highlight applies.
        switch (prize)
        {
        case 1:
            levelRes = R.string.invoice_level_super;
            break;
        case 2:
            levelRes = R.string.invoice_level_speical;
            break;
        case 3:
            levelRes = R.string.invoice_level_first;
            break;
        case 4:
            levelRes = R.string.invoice_level_second;
            textColor = 4;
            break;
        case 5:
            levelRes = R.string.invoice_level_third;
            textColor = 5;
            break;
        case 6:
            levelRes = R.string.invoice_level_fourth;
            textColor = 6;
            break;
        case 7:
            levelRes = R.string.invoice_level_fifth;
            textColor = 7;
            break;
        case 8:
            levelRes = R.string.invoice_level_sixth;
            textColor = 8;
            break;
        case 0:
            holder.levelText.setText(R.string.invoice_prize_notyet);
            textColor = 0;
            break;
        case -1:
            holder.levelText.setText(R.string.invoice_unlucky);
            holder.levelText.setTextColor(Color.rgb(126, 126, 126));
            textColor = 0;
            break;
        default:
            textColor = 0;
            break;
        }
        // Only positive levels get the bonus background and their level string.
        if (prize > 0)
        {
            holder.levelText.setBackgroundResource(R.drawable.bonus);
            holder.levelText.setText(levelRes);
        }
        String invNum = entry.getNumber();
        // Any level from 1 to 8 leaves textColor above 0, so all those rows get the same fixed
        // highlight colors. For example, level 5 shows the third-level text with this highlight,
        // while -1 keeps the default number color.
        if (textColor > 0)
        {
            holder.numberText.setTextColor(Color.rgb(249, 165, 194));
            holder.levelText.setTextColor(Color.rgb(146, 22, 57));
        }
        holder.numberText.setText(invNum);
        return view;
    }

}
