/*
 * Satisfies the NetConnect contract without any network access: every text request returns null,
 * every download returns false, and responseCode and responseString are left untouched.
 */
package com.nj.imeetu.network;

/**
 *         Https
 */
public class HttpsConnect extends NetConnect {
    
    @Override
    public String requestGetData(String serverURL) {
        return null;
    }

    @Override
    public String requestPostData(String serverURL, String data) {
        return null;
    }

    @Override
    public String requestPostNameValuePair(String serverURL, String[] name, String[] value) {
        return null;
    }

    @Override
    public boolean requestGetImage(String url, String savePath) {
        return false;
    }

    @Override
    public boolean downloadApkFile(String url, String savePath) {
        return false;
    }
    
}
