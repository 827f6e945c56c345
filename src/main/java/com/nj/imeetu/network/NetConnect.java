package com.nj.imeetu.network;

/**
 * 网络连接
 */
public abstract class NetConnect {
    public int responseCode; // 响应状态码
    public String responseString; // 响应字符串

    /**
     * 响应状态码
     */
    public interface ResponseCode {
        public static final int OK = 200;
        public static final int NOT_AUTHORIZED = 401;
        public static final int RESOURCE_UNAVAILABLE = 403;
        public static final int NOT_FOUND_RESOURCE = 404;
        public static final int REQUEST_TIMEOUT = 408;
        public static final int UNKNOW_ERROR = 500;
        public static final int GATEWAY_TIMEOUT = 504;
        public static final int EXCEPTION = 88888;
    }

    /**
     * 客户端发送get数据,获取服务器响应结果
     * 
     * @param serverURL
     *            服务器URL
     * @return 响应值,当发生异常时,返回null
     */
    public abstract String requestGetData(String serverURL);

    /**
     * 客户端发送post字符串数据,获取服务器响应结果
     * 
     * @param serverURL
     *            服务器URL
     * @param data
     *            要提交的数据
     * @return 响应值,当发生异常时,返回null
     */
    public abstract String requestPostData(String serverURL, String data);

    /**
     * 客户端发送post字符串数据,获取服务器响应结果
     * 
     * @param serverURL
     *            服务器URL
     * @param name
     *            要提交的参数的name
     * @param value
     *            要提交的参数的value
     * @return 响应值,当发生异常时,返回null
     */
    public abstract String requestPostNameValuePair(String serverURL, String[] name, String[] value);

    /**
     * 下载图片
     * 
     * @param url
     *            图片地址
     * @param savePath
     *            文件保存路径
     * @return true 下载成功 false 下载失败
     */
    public abstract boolean requestGetImage(String url, String savePath);

    /**
     * 下载APK安装包
     * 
     * @param url
     *            下载地址
     * @param savePath
     *            保存在本地的路径
     * @return true 下载成功 false 下载失败
     */
    public abstract boolean downloadApkFile(String url, String savePath);
}
