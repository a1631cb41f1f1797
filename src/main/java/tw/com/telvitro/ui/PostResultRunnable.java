/*
 * Runs on the UI thread after a ContentLoadTask finishes. It hides the wait screen that
 * ShowLoadingRunnable showed for the task's action code and, for most codes, passes the action,
 * parameter and reply to the view's dispatchResult.
 */
package tw.com.telvitro.ui;

import android.view.View;

final class PostResultRunnable implements Runnable
{
    final String result;
    final ContentLoadTask task;

    PostResultRunnable(final ContentLoadTask task, final String result) {
        super();
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run()
    {
    	switch (task.action) {
        	default:
            	task.outer.dispatchResult(task.action, this.task.param, this.result);
            	break;
				
    		case 0:
            	task.outer.waitScreen.setVisibility(View.GONE);
            	task.outer.dispatchResult(task.action, this.task.param, this.result);
            	break;
            	
    		case 7:
    		case 104:
    		case 108:
            	task.outer.waitScreen.setVisibility(View.GONE);
            	task.outer.dispatchResult(task.action, this.task.param, this.result);
            	break;
				
            // Location and event codes 111, 115, 116 and 119 only hide the location wait screen;
            // their reply is not dispatched.
            case 111:
            case 115:
            case 116:
            case 119:
            	task.outer.locWaitScreen.setVisibility(View.GONE);
                break;

            // Codes 112, 114 and 117 neither hide a screen nor use the reply.
            case 112:
            case 114:
            case 117:
                break;
    	}
    }
}
