/*
 * Shows the About screen's likes button once in-app billing setup reports success; after a failed
 * setup the button's visibility stays as it was.
 */
package tw.com.telvitro;

import android.view.View;

import tw.com.telvitro.billing.IabResult;
import tw.com.telvitro.billing.IabSetupListener;

final class AboutVisibilityListener
  implements IabSetupListener {
    
    final About about;
    
    AboutVisibilityListener(About about1) {
            this.about = about1;
    }

    @Override
    public final void onIabSetupFinished(IabResult iabresult) {
      if(iabresult.isSuccess())
          about.btnLikes.setVisibility(View.VISIBLE);
    }
}
