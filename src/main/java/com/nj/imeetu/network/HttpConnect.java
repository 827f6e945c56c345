/*
 * Implements the NetConnect operations over plain HTTP with the Apache HttpClient: GET or POST
 * text requests, and downloads of a URL to a file. Each call builds a fresh client through
 * getHttpClient and runs one request. Text requests write the status into the shared responseCode
 * field and, on status 200, the UTF-8 body into responseString, then return responseString. Any
 * exception sets responseCode to ResponseCode.EXCEPTION and responseString to null, so callers
 * read responseCode after a call to tell a failure from a server status. The two download methods
 * stream the body to a file and delete that file if an error occurs.
 */
package com.nj.imeetu.network;

import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 *         Http
 */
public class HttpConnect extends NetConnect {

    @Override
    public String requestGetData(String serverURL) {
        HttpClient client = getHttpClient();
        HttpGet get = new HttpGet(serverURL);
        try {
            HttpResponse httpResponse = client.execute(get);
            // The status is stored before the body check, so a code such as 404 still reaches
            // responseCode even though no body is read for it.
            responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == ResponseCode.OK) {
                // Only a 200 response has its entity read, and the whole body is decoded as UTF-8
                // into one string.
                responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
            MyLog.i(responseCode + " " + responseString);
        } catch (Exception e) {
            if (Consts.CURRENT_BUILD_MODE == 2) {
                e.printStackTrace();
            }
            responseString = null;
            // EXCEPTION is 88888, outside the HTTP status range, so it cannot be confused with a
            // status returned by the server.
            responseCode = ResponseCode.EXCEPTION;
        }
        return responseString;
    }

    @Override
    public String requestPostData(String serverURL, String data) {
        HttpClient client = getHttpClient();
        HttpPost post = new HttpPost(serverURL);
        try {
            // A null data posts a request with no entity; otherwise the string is sent as a UTF-8
            // text entity.
            if (data != null) {
                post.setEntity(new StringEntity(data, "UTF-8"));
            }
            HttpResponse httpResponse = client.execute(post);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == ResponseCode.OK) {
                responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
        } catch (Exception e) {
            if (Consts.CURRENT_BUILD_MODE == 2) {
                e.printStackTrace();
            }
            responseString = null;
            responseCode = ResponseCode.EXCEPTION;
        }
        return responseString;
    }

    @Override
    public String requestPostNameValuePair(String serverURL, String[] name, String[] value) {
        HttpClient client = getHttpClient();
        HttpPost post = new HttpPost(serverURL);
        try {
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            // Pairs are matched by index, so value needs at least as many entries as name. A
            // shorter value array makes getValue throw while the form entity encodes the pairs,
            // which lands in the catch and reports EXCEPTION.
            for (int i = 0; i < name.length; i++) {
                // The loop index is copied into a final local so each anonymous pair reads its own
                // position in the arrays.
                final int index = i;
                postData.add(new NameValuePair() {
                    public String getValue() {
                        return value[index];
                    }

                    public String getName() {
                        return name[index];
                    }
                });
            }
            // With an empty name array no form entity is attached, and the POST is sent without a
            // body.
            if (postData.size() > 0) {
                post.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
            }
            HttpResponse httpResponse = client.execute(post);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            if (responseCode == ResponseCode.OK) {
                responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
            MyLog.i(responseCode + " " + responseString);
        } catch (Exception e) {
            if (Consts.CURRENT_BUILD_MODE == 2) {
                e.printStackTrace();
            }
            responseString = null;
            responseCode = ResponseCode.EXCEPTION;
        }
        return responseString;
    }

    /**
     * Builds a new DefaultHttpClient for every request, with a 30000 ms limit both for opening the
     * connection and for waiting on socket data.
     */
    private HttpClient getHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        HttpClient client = new DefaultHttpClient(httpParameters);
        return client;
    }

    @Override
    public boolean requestGetImage(String url, String savePath) {
        boolean isSuccess = false;
        HttpClient client = getHttpClient();
        MyLog.i("-------download image url-------- " + url);
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse httpResponse = client.execute(get);
            // Any status other than 200 leaves the file untouched and returns false.
            if (httpResponse.getStatusLine().getStatusCode() == ResponseCode.OK) {
                HttpEntity httpEntity = httpResponse.getEntity();
                byte buf[] = new byte[512];

                File file = new File(savePath);
                file.createNewFile();
                OutputStream outputStream = new FileOutputStream(file);
                InputStream inputStream = httpEntity.getContent();
                // Copies the body 512 bytes at a time until read returns -1 at end of stream;
                // isSuccess becomes true only after both streams are closed.
                while (true) {
                    int readed = inputStream.read(buf);
                    if (readed == -1) {
                        break;
                    }
                    outputStream.write(buf, 0, readed);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                isSuccess = true;
            }
        } catch (Exception e) {
            MyLog.i("-------download image exception--------");
            // On failure the partly written file at savePath is deleted, so a truncated image is
            // not left behind looking complete.
            File f = new File(savePath);
            if (f.exists()) {
                f.delete();
            }
        }
        return isSuccess;
    }

    /**
     * Same flow as requestGetImage, differing only in the log text: a 200 response is streamed to
     * savePath, and an exception deletes the partial file.
     */
    @Override
    public boolean downloadApkFile(String url, String savePath) {
        boolean isSuccess = false;
        HttpClient client = getHttpClient();
        MyLog.i("-------download apk url-------- " + url);
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse httpResponse = client.execute(get);
            if (httpResponse.getStatusLine().getStatusCode() == ResponseCode.OK) {
                HttpEntity httpEntity = httpResponse.getEntity();
                byte buf[] = new byte[512];

                File file = new File(savePath);
                file.createNewFile();
                OutputStream outputStream = new FileOutputStream(file);
                InputStream inputStream = httpEntity.getContent();
                while (true) {
                    int readed = inputStream.read(buf);
                    if (readed == -1) {
                        break;
                    }
                    outputStream.write(buf, 0, readed);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                isSuccess = true;
            }
        } catch (Exception e) {
            MyLog.i("-------download apk exception--------");
            File f = new File(savePath);
            if (f.exists()) {
                f.delete();
            }
        }
        return isSuccess;
    }
}
