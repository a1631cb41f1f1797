package tw.com.telvitro;

import android.widget.Toast;

import cn.telvitro.R;

final class PostResultRunnable implements Runnable{

	final WinningListTask owner;
	final String result;
	
	PostResultRunnable(WinningListTask winninglisttask, String s)
	{
		owner = winninglisttask;
		result = s;
		
	}
	public final void run()
    {
        // An empty result means no usable reply; a toast is shown, and the owner still counts it.
        if(!result.equals("")){
        	owner.owner.saveTermResult(result);
        } else {
        	Toast.makeText(owner.owner, owner.owner.getString(R.string.invoice_server_issue), Toast.LENGTH_SHORT).show();
        	owner.owner.saveTermResult(result);
        }
    }

}
