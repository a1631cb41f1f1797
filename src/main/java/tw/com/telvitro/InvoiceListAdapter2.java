/*
 * Feeds a ListView with invoice rows from InvoiceNotify, one InvoiceEntry2 per position. getView
 * inflates invoice_list_item only when no recycled view is given, and caches its two TextViews in
 * an InvoiceViewHolder2 stored as the view's tag. It then fills in the invoice number and a prize
 * label. The default text colours captured at inflation are shared by all rows and used to reset a
 * recycled row before a winning row is highlighted.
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

final class InvoiceListAdapter2 extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Raw list of InvoiceEntry2 objects; getView casts each element, so an element of another type
	 * fails with ClassCastException.
	 */
	private List items;
	final InvoiceNotify owner;
	/**
	 * Text colours of the row layout as inflated; getView restores them because a recycled row may
	 * still carry highlight colours from an earlier position.
	 */
	private ColorStateList defaultNumberColors;
	private ColorStateList defaultLevelColors;

	public InvoiceListAdapter2(InvoiceNotify invoicenotify,
			Context context, List list) {
		super();
		owner = invoicenotify;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = list;

	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		InvoiceViewHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invoice_list_item, parent,
					false);

			holder = new InvoiceViewHolder2(this);

			holder.numberView = (TextView) convertView
					.findViewById(R.id.txtinvnum);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.luckylevel);
			defaultNumberColors = holder.numberView.getTextColors();
			defaultLevelColors = holder.levelView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (InvoiceViewHolder2) convertView.getTag();
		}

		InvoiceEntry2 entity = (InvoiceEntry2) items
				.get(position);
		int levelPrize = entity.getPrizeLevel();
		// Visibility, background and colours are reset first, so nothing from the row this view
		// last showed survives.
		holder.levelView.setVisibility(View.VISIBLE);
		holder.levelView.setBackgroundResource(0);
		holder.numberView.setTextColor(defaultNumberColors);
		holder.levelView.setTextColor(defaultLevelColors);

		// level starts at 3 so that prizes 1 to 3 keep it and get highlighted; codes 0, -1 and
		// unlisted codes set it to 0, which leaves the default colours apart from the grey unlucky
		// text.
		int level = 3;
		int strInt = 0;
		switch (levelPrize) {
		case 0: // not yet decide
			holder.levelView.setText(R.string.invoice_prize_notyet);
			level = 0;
			break;
		case 1:
			strInt = R.string.invoice_level_super;
			break;
		case 2:
			strInt = R.string.invoice_level_speical;
			break;
		case 3:
			strInt = R.string.invoice_level_first;
			break;
		case 4:
			strInt = R.string.invoice_level_second;
			level = 4;
			break;
		case 5:
			strInt = R.string.invoice_level_third;
			level = 5;
			break;
		case 6:
			strInt = R.string.invoice_level_fourth;
			level = 6;
			break;
		case 7:
			strInt = R.string.invoice_level_fifth;
			level = 7;
			break;
		case 8:
			strInt = R.string.invoice_level_sixth;
			level = 8;
			break;
		case -1:
			holder.levelView.setText(R.string.invoice_unlucky);
			holder.levelView.setTextColor(Color.rgb(126, 126, 126));
			level = 0;
			break;
		default:
			level = 0;
			break;
		}

		// Example: levelPrize 5 selects invoice_level_third and level 5, so the label gets the
		// bonus background and that text, and below both views take the highlight colours.
		if (levelPrize > 0) {
			holder.levelView.setBackgroundResource(R.drawable.bonus);
			holder.levelView.setText(strInt);
		}

		String invNum = entity.getInvoiceNumber();
		if (level > 0) {
			holder.numberView.setTextColor(Color.rgb(249, 165, 194));
			holder.levelView.setTextColor(Color.rgb(146, 22, 57));
		}

		holder.numberView.setText(invNum);
		return convertView;
	}	
}
