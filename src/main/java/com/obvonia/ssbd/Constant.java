package com.obvonia.ssbd;

/**
 * Base URL that RestFulHttpClient puts before each request's url.
 */
public class Constant {
    public static String SERVER_URL = "";
}
