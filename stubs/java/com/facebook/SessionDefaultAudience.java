/* Stand-in for the Facebook SDK 3 SessionDefaultAudience: the one audience the app asks for. */
package com.facebook;

public enum SessionDefaultAudience {
    FRIENDS
}
