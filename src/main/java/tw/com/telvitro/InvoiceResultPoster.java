package tw.com.telvitro;

import android.widget.Toast;

import cn.telvitro.R;

final class InvoiceResultPoster implements Runnable
{
    final InvoiceFetchTask task;
    final String result;

    InvoiceResultPoster(InvoiceFetchTask task, String result)
    {
        super();
        this.task = task;
        this.result = result;
    }

    /**
     * An empty result, from a failed or empty response, shows the server-error toast; it still
     * reaches the owner, which counts it as answered.
     */
    @Override
    public void run()
    {
        if (!result.equals(""))
        {
            task.owner.saveTermResponse(result);
        }
        else
        {
            Toast.makeText(task.owner,
                    task.owner
                            .getString(R.string.invoice_server_issue),
                    Toast.LENGTH_SHORT).show();
            task.owner.saveTermResponse(result);
        }

    }

}
