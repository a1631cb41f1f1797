package tw.com.telvitro.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.telvitro.R;

import tw.com.telvitro.provider.TelviTroContract;

/**
 * Home-screen widget of the e-invoices: how many stored invoices won, with buttons to scan and to
 * open the invoice list. Refreshed on APPWIDGET_UPDATE and by the WIDGET_ACTION broadcast.
 */
public class InvoiceWidgetProvider extends AppWidgetProvider {
	public static final String WIDGET_ACTION = "tw.telvitro.invprize.widget";

	int invoiceCount = 0;
	String summaryText = "";
	/** [0] the state icon's view */
	int[] stateViewIds = { R.id.invstate };
	/** state icon: [0] nothing won, [1] some invoice won */
	int[] stateDrawables = { R.drawable.inv_state_none, R.drawable.inv_state_won };

	/** Counts the winning invoices (status 1..8) and sets summaryText; returns the winners. */
	int countInvoices(Context context) {
		int total = 0, winners = 0;
		Cursor cursor = context.getContentResolver().query(TelviTroContract.TWE_INVOICE_URI,
				new String[] { "PROPID_STATUS" }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				total++;
				if (cursor.getInt(0) > 0) winners++;
			}
			cursor.close();
		}
		summaryText = context.getString(R.string.invoice_widget_summary, winners, total);
		return winners;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		new WidgetUpdateTask(this, context, appWidgetManager).run();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WIDGET_ACTION.equals(intent.getAction())) {
			new WidgetUpdateTask(this, context, AppWidgetManager.getInstance(context)).run();
		} else {
			super.onReceive(context, intent);
		}
	}
}
