// Stand-in for Facebook's SDK: the error a sign-in or share screen answers with.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
