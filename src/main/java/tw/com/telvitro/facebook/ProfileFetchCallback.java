/*
 * Receives the result of the current-user Graph request that SessionManager starts once its
 * session is open. It passes that user's raw JSON object to the manager's activity, which it casts
 * to ProfileTab.
 */
package tw.com.telvitro.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import tw.com.telvitro.ProfileTab;

final class ProfileFetchCallback implements Request.GraphUserCallback {
	final SessionManager owner;

	ProfileFetchCallback(SessionManager sessionmanager) {
		owner = sessionmanager;
	}

	@Override
	public final void onCompleted(GraphUser graphuser, Response response1) {
		// A request that produced no user reports nothing, so the activity hears only of
		// successes.
		if (graphuser == null) {
			return;
		}
		((ProfileTab) owner.activity).onFacebookSuccess(graphuser.getInnerJSONObject());
	}
}
