/*
 * Wraps a request-token response string and passes it unchanged to the Token constructor.
 */
package com.dalnovik.ui.share.com.weibo.net;

public class RequestToken extends Token {

    public RequestToken(String response) {
        super(response);
    }
    
}
