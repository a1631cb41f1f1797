/*
 * Shows the help layout and reveals the notice with id noaf only when the application reports no
 * autofocus support; the home button closes the screen, and start and stop open and close a Flurry
 * session.
 */
package tw.com.telvitro.barcodereader;

import android.os.Bundle;
import android.widget.TextView;

import cn.telvitro.R;

import com.actionbarsherlock.view.MenuItem;

import tw.com.telvitro.ActivityHelper;
import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.ui.UiUtils;

public class ShowHelp extends ActivityHelper {
    TextView noAfNotice;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.showhelp);
        UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
        noAfNotice = (TextView)findViewById(R.id.noaf);
        // 8 is View.GONE and 0 is View.VISIBLE.
        if (TelviTroApplication.getInstance().isAutoFocusSupported()) {
            noAfNotice.setVisibility(8);
        } else {
            noAfNotice.setVisibility(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar's home button finishes this screen and returns to the caller.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        UiUtils.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UiUtils.endFlurrySession(this);
    }
}
