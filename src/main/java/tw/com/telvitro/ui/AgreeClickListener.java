/*
 * Records the user's consent in shared preferences, then shows invoice details on the result
 * screen. It uses stored data when present, a network query when there is none, or a no-network
 * notice when offline. The listener writes through the owner's preferences editor and toggles
 * views held partly on the owner instance and partly in static fields of ResultView2, so those
 * views must be set up before any click.
 */
package tw.com.telvitro.ui;

import android.view.View;

import cn.telvitro.R;

final class AgreeClickListener implements View.OnClickListener {
    final ResultView2 owner;

    AgreeClickListener(ResultView2 view) {
        super();
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        // The value "t" marks agreement, and commit writes it synchronously before the permission
        // button and prompt are hidden.
        owner.prefsEditor.putString("isAgree", "t");
        owner.prefsEditor.commit();
        owner.permitButton.setVisibility(View.GONE);
        owner.invUserPermission.setVisibility(View.GONE);
        if (owner.networkAvailable) {
            if (ResultView2.hasStoredInvoice(ResultView2.activity
                    .getContentResolver())) {
                ResultView2.updateInvoicePanel(ResultView2
                        .loadInvoiceDetails(ResultView2.activity
                                .getContentResolver()));
            } else {
                // The waiting indicator stays up until InvoiceDetailTask's result is posted back,
                // and the query is keyed by the static invoice term.
                owner.invAllWait.setVisibility(View.VISIBLE);
                (new InvoiceDetailTask(owner)).execute(new String[] {
                    ResultView2.invoiceTerm
                });
            }
            // InvoiceDetailTask raises pendingCount when its request throws. So a positive count
            // left by an earlier failure falls through and hides the detail panels, while zero or
            // less shows them.
            if (ResultView2.pendingCount <= 0) {
                ResultView2.invParseDetail.setVisibility(View.VISIBLE);
                ResultView2.lastRelative.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            ResultView2.invNoNet.setVisibility(View.VISIBLE);
            ResultView2.invNoNet.setText(R.string.featureapp_nonetwork);
            if (ResultView2.hasStoredInvoice(ResultView2.activity
                    .getContentResolver())) {
                ResultView2.invParseDetail.setVisibility(View.VISIBLE);
                ResultView2.lastRelative.setVisibility(View.VISIBLE);
                ResultView2.updateInvoicePanel(ResultView2
                        .loadInvoiceDetails(ResultView2.activity
                                .getContentResolver()));
                return;
            }
        }
        // Reached when online with recorded failures, or when offline with nothing stored.
        ResultView2.invParseDetail.setVisibility(View.GONE);
        ResultView2.lastRelative.setVisibility(View.GONE);
    }
}
