/*
 * Starts the application's background service with an intent whose action is SERVICE_ACTION.
 */
package tw.com.telvitro.ui;

import android.app.Activity;
import android.content.Intent;

import tw.com.telvitro.IntentActions;
import tw.com.telvitro.TelviTroApplication;

public final class ServiceLauncher
{
    private static void launchService(final Activity context)
    {
        final Intent intent = new Intent(IntentActions.SERVICE_ACTION);
        final TelviTroApplication application = TelviTroApplication.getInstance();
        // The application fills in the intent before it is started.
        application.prepareIntent(intent);
        context.startService(intent);
    }
}
