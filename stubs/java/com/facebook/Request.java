/*
 * Stand-in for the Facebook SDK 3 Request: only the "me" request. It answers from the user a test
 * set with Session.setTestUser, and only for an open session; the answer is posted to the main looper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public final class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request() {
    }

    public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final JSONObject me = session != null && session.isOpened() ? session.me() : null;
                if (me == null) {
                    callback.onCompleted(null, new Response("no open session"));
                    return;
                }
                GraphUser user = new GraphUser() {
                    @Override
                    public JSONObject getInnerJSONObject() {
                        return me;
                    }
                };
                callback.onCompleted(user, new Response(null));
            }
        });
    }
}
