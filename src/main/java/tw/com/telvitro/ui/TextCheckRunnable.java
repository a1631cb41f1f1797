/*
 * Carries a PendingInvoiceTask and a text to run later; run compares the text with the empty
 * string and throws NullPointerException if the text is null.
 */
package tw.com.telvitro.ui;

final class TextCheckRunnable implements Runnable
{
    final PendingInvoiceTask task;
    final String text;

    TextCheckRunnable(final PendingInvoiceTask task, final String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public final void run() {
        text.equals("");
    }
}
