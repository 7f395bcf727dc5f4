package com.dalnovik.ui.share.com.weibo.net;

import android.content.Context;

import java.io.IOException;

public class AsyncWeiboRunner {
    
    private Weibo mWeibo;
    
    public AsyncWeiboRunner(Weibo weibo) {
        mWeibo = weibo;
    }
    
    /**
     * Sends the request on a new thread with the access token the Weibo instance holds when the
     * thread runs, then passes the response to the listener on that thread.
     */
    public void request(final Context context, final String url, 
            final WeiboParameters params, final String httpMethod, 
            final RequestListener listener) {
        new Thread() {
            public void run() {
                try {
                    String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                }
            }
        }.start();
    }
    
    public interface RequestListener {
        public void onComplete(String response);

        public void onIOException(IOException e);

        public void onError(WeiboException e);
    }

}
