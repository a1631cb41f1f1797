/*
 * Stand-in for the Facebook SDK 3 SessionTracker: passes a session's status changes to one
 * callback. With no session given it follows whichever session is active.
 */
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;

public class SessionTracker {
    private final Session.StatusCallback callback;
    private Session session;

    /** The stand-in always tracks; the last argument is accepted and not used. */
    public SessionTracker(Context context, Session.StatusCallback callback, Session session,
            boolean startTracking) {
        this.callback = callback;
        setSession(session);
    }

    /** The tracked session, or the active one when none was given. */
    public Session getSession() {
        return session != null ? session : Session.getActiveSession();
    }

    public void setSession(Session session) {
        this.session = session;
        Session.watch(callback, session);
    }
}
