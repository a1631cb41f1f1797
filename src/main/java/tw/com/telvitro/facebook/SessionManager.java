/*
 * Runs a Facebook login for one activity, and the session field ties its methods together. login
 * reuses the tracked session or builds and activates a new one, then starts opening it. The
 * activity then hands its own result to onActivityResult, which passes it to the active session
 * and, once the session is open, asks for the user's profile through ProfileFetchCallback. logout
 * closes the session and clears its token. Before login, or after logout, onActivityResult does
 * nothing and getAccessToken returns an empty string.
 */
package tw.com.telvitro.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.internal.SessionTracker;

import java.util.List;

public  final class SessionManager
{
    private SessionTracker tracker;
    private Session        session;
    private String         applicationId;
    private Context        context;
    private List           permissions;
    /**
     * Package-private so that ProfileFetchCallback can reach it; that callback casts it to
     * ProfileTab, so it must be one.
     */
    Activity               activity;

    public SessionManager(String applicationId, Activity activity, Context context, List permissions)   {
        this.applicationId = applicationId;
        this.context = context;
        this.permissions = permissions;
        this.activity = activity;
        
    }

    public final void login()
    {
        // Each call builds a new tracker whose listener ignores status changes, and the tracker's
        // session is the starting point.
        tracker = new SessionTracker(context, new SessionStatusListener(this), null, false);
        session = tracker.getSession();
        // A missing or closed session is replaced by a new one for the app id. It is also set as
        // the global active session, which onActivityResult checks before forwarding.
        if ((session == null) || session.getState().isClosed()) {
            tracker.setSession(null);
            Session session = new Session.Builder(context).setApplicationId(applicationId).build();
            Session.setActiveSession(session);
            this.session = session;
        }
        // Opening is started only when needed; its outcome arrives later through the activity's
        // onActivityResult.
        if (!session.isOpened()) {
            Session.OpenRequest openRequest = new Session.OpenRequest(activity);
            openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
            openRequest.setPermissions(permissions);
            openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            session.openForRead(openRequest);
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result only when login has run and a global active session exists.
        if ((((session != null ? true : false))&&(Session.getActiveSession() != null))==true) {
            Session.getActiveSession().onActivityResult((Activity)activity, requestCode, resultCode, data);
        }
        // Every call made while the session is open starts another asynchronous profile request,
        // so repeated results give repeated callbacks.
        if ((session != null) && session.isOpened()) {
            Request
                    .executeMeRequestAsync(session, new ProfileFetchCallback(this));
        }
    }

    public final void logout()
    {
        // Only a session that is not yet closed is handled. The tracker is detached before
        // closing, and the field is cleared so getAccessToken falls back to an empty string.
        if ((session != null) && (!session.getState().isClosed())) {
            tracker.setSession(null);
            session.closeAndClearTokenInformation();
            session = null;
        }
    }
    
    public final String getAccessToken()
    {
        if(session!=null)
        {
            return  session.getAccessToken();
        }else
        {
            return "";
        }
        
    }

}
