// Stand-in for com.facebook.FacebookException (Facebook SDK; see login/LoginManager.java for why it is a stand-in).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
