/*
 * Builds the widget's RemoteViews once, in the constructor, and pushes them to all instances of
 * InvoiceWidgetProvider's widget each time the timer runs. The constructor has the provider count
 * invoices, picks the text and state image from that count, and wires the scan and list buttons to
 * pending intents.
 */
package tw.com.telvitro.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.telvitro.R;

import java.util.TimerTask;

import tw.com.telvitro.InvoiceNotify;

public final class WidgetUpdateTask extends TimerTask {
    final InvoiceWidgetProvider provider;
    AppWidgetManager manager;
    ComponentName component;
    RemoteViews views;

    public WidgetUpdateTask(InvoiceWidgetProvider iWP, Context context,
            AppWidgetManager appWidgetManager) {
        super();
        provider = iWP;
        manager = appWidgetManager;
        views = new RemoteViews(context.getPackageName(),
                R.layout.invoice_widget);
        iWP.invoiceCount = iWP.countInvoices(context);
        // With at least one invoice, the provider's summary text and second state drawable are
        // shown. With zero, the list prompt and the first drawable are shown.
        if (iWP.invoiceCount > 0) {
            views.setTextViewText(R.id.invshow_all, iWP.summaryText);
            views.setImageViewResource(iWP.stateViewIds[0],
                    iWP.stateDrawables[1]);
        } else {
            views.setTextViewText(R.id.invshow_all, context
                    .getString(R.string.invoice_widget_list));
            views.setImageViewResource(iWP.stateViewIds[0],
                    iWP.stateDrawables[0]);
        }
        Intent scanIntent = new Intent(IntentActions.SCAN_ACTION);
        // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so an activity already on top receives
        // the scan intent instead of a new copy.
        scanIntent.setFlags(0x20000000);
        PendingIntent scanAction = PendingIntent.getActivity(context, 0,
                scanIntent, 0);
        views.setOnClickPendingIntent(R.id.scan_btn, scanAction);
        // Both pending intents use request code 0 but target different intents, so the system
        // keeps them distinct.
        PendingIntent listAction = PendingIntent.getActivity(context, 0,
                new Intent(context, InvoiceNotify.class), 0);
        views.setOnClickPendingIntent(R.id.invnotify_btn, listAction);
        component = new ComponentName(context, InvoiceWidgetProvider.class);
    }

    @Override
    public final void run() {
        // Sends the views built in the constructor on every run, so the count shown is the one
        // from construction.
        manager.updateAppWidget(component, views);
    }

}
