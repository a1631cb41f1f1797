/*
 * Stand-in for the Facebook SDK 3 Session: a sign-in that signs nobody in. openForRead starts the
 * sign-in screen (LoginActivity) for a result; onActivityResult opens the session with the token
 * and user that a test set through setTestUser, and ends in CLOSED_LOGIN_FAILED otherwise.
 * Status callbacks (see SessionTracker) are told on the calling thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Session {
    /** Request code of the sign-in screen's result. */
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Session build() {
            return new Session();
        }
    }

    public static final class OpenRequest {
        final Activity activity;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public OpenRequest setPermissions(List permissions) {
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }
    }

    /** A callback and the session it watches; a null session means whichever one is active. */
    private static final class Watch {
        final WeakReference<StatusCallback> callback;
        final Session session;

        Watch(StatusCallback callback, Session session) {
            this.callback = new WeakReference<StatusCallback>(callback);
            this.session = session;
        }
    }

    private static final List<Watch> watches = new ArrayList<Watch>();
    private static Session activeSession;
    static String testToken;
    static String testUser;

    private SessionState state = SessionState.CREATED;
    private String accessToken = "";
    private String me;

    Session() {
    }

    /**
     * Test hook: the next openForRead signs in with this token and "me" JSON (e.g. id, name,
     * email). Null clears it, so sign-in fails again.
     */
    public static synchronized void setTestUser(String accessToken, JSONObject me) {
        if (accessToken == null || me == null) {
            testToken = null;
            testUser = null;
        } else {
            testToken = accessToken;
            testUser = me.toString();
        }
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    /** Used by SessionTracker: callback hears of session's changes (null session = the active one). */
    public static synchronized void watch(StatusCallback callback, Session session) {
        unwatch(callback);
        watches.add(new Watch(callback, session));
    }

    public static synchronized void unwatch(StatusCallback callback) {
        Iterator<Watch> it = watches.iterator();
        while (it.hasNext()) {
            StatusCallback c = it.next().callback.get();
            if (c == null || c == callback) {
                it.remove();
            }
        }
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    /** Empty until the session is open. */
    public final String getAccessToken() {
        return accessToken;
    }

    public final void openForRead(OpenRequest request) {
        if (state != SessionState.CREATED) {
            throw new IllegalStateException("Session is already " + state);
        }
        setState(SessionState.OPENING, null);
        request.activity.startActivityForResult(new Intent(request.activity, LoginActivity.class),
                DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    /** Takes the sign-in screen's answer: RESULT_OK carries the token and the user. */
    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(LoginActivity.EXTRA_TOKEN)) {
            accessToken = data.getStringExtra(LoginActivity.EXTRA_TOKEN);
            me = data.getStringExtra(LoginActivity.EXTRA_ME);
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new IllegalStateException("Sign-in was cancelled"));
        }
        return true;
    }

    public final void closeAndClearTokenInformation() {
        accessToken = "";
        me = null;
        setState(SessionState.CLOSED, null);
    }

    /** The signed-in user's JSON (a fresh copy), or null. */
    final JSONObject me() {
        if (me == null) {
            return null;
        }
        try {
            return new JSONObject(me);
        } catch (JSONException e) {
            return null;
        }
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        List<StatusCallback> toTell = new ArrayList<StatusCallback>();
        synchronized (Session.class) {
            for (Watch w : watches) {
                StatusCallback c = w.callback.get();
                if (c != null && (w.session == this || (w.session == null && activeSession == this))) {
                    toTell.add(c);
                }
            }
        }
        for (StatusCallback c : toTell) {
            c.call(this, newState, exception);
        }
    }
}
