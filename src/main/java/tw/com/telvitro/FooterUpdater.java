package tw.com.telvitro;

/**
 * Runs on the UI thread. When visible, it fills the footer count text with start and end through
 * countFormat; it then shows or hides the footer.
 */
final class FooterUpdater implements Runnable
{
    final boolean visible;
    final int start;
    final int end;
    final HistoryAdapter adapter;

    FooterUpdater(HistoryAdapter adapter,final boolean result,
            final int start,final int end)
    {
        this.adapter = adapter;
        this.visible = result;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run()
    {
        if (visible)
        {
            String format = adapter.countFormat;
            String a1 = String.valueOf(start);
            String a2 = String.valueOf(end);
            String text = String.format(format, a1, a2);
            adapter.countText.setText(text);
        }
        adapter.showMoreFooter(visible);
    }
}
