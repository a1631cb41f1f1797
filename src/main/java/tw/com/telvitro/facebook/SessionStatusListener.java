/*
 * Status callback handed to the tracker in SessionManager.login. It keeps its manager but its call
 * method drops every state change and exception, so login progress is seen only through
 * onActivityResult.
 */
package tw.com.telvitro.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusListener implements
		com.facebook.Session.StatusCallback {
	final SessionManager owner;

	SessionStatusListener(SessionManager sessionmanager) {
		owner = sessionmanager;
	}

	@Override
	public final void call(Session session,
			SessionState sessionstate, Exception exception) {
	}
}
