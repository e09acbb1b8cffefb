package com.talnemex.zhengwuapp.user.common;

/**
 * Server addresses. The host is one setting, the system property {@code server.host}; it
 * defaults to the stub server on this machine.
 */
public class UrlConstant {
    /** The server's address, ending with "/". */
    public static final String SERVER_HOST = System.getProperty("server.host", "http://127.0.0.1:8089/");
    /** The REST API's base address, also the base of files the server hands out by path. */
    public static final String SERVER_BASE_URL = SERVER_HOST + "api/";
}
