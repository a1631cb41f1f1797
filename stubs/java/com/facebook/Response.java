/* Stand-in for the Facebook SDK 3 Response: what came back from a Graph request (here only an error text or none). */
package com.facebook;

public final class Response {
    private final String error;

    Response(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return error == null ? "Response{ok}" : "Response{error=" + error + "}";
    }
}
