/*
 * Background task whose only work is to post an AdLoadRunnable back to the helper's UI thread,
 * where the banner views are built.
 */
package tw.com.telvitro.ui;

import android.os.AsyncTask;

import tw.com.telvitro.ActivityHelper;

final class AdLoadTask extends AsyncTask
{
    
    final ActivityHelper helper;
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        helper.runOnUiThread(new AdLoadRunnable(this));
        return null;
    }
    
    AdLoadTask(ActivityHelper helper2)
    {
        helper = helper2;
    }
    
}
