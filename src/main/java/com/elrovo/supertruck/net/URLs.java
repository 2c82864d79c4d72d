/*
 * Holds the server base address and the API path fragments.
 */
package com.elrovo.supertruck.net;

/**
 * 服务器地址与接口路径常量
 */
public class URLs {

    public final static String HOST = "http://203.0.113.10:85/";
    public final static String API = "api/";

    public final static String PROJECT_NAME = "";

    public final static String API_NEWS_LIST = "27.json";


    /**
     * Joins HOST, API and sub with no separator check; PROJECT_NAME is not used.
     */
    public static String getURL(String sub) {
        return HOST + API + sub;
    }
}
