/*
 * Server endpoint URLs built by appending a path to one base address, plus a token; the tests take
 * their server port from the base address.
 */
package com.melneno.emperorbetting.data;

public class Const {
    public static final String BASE_URL = "http://localhost:8765/";
    public static final String TOKEN = "emperor-token";
    public static final String ListMatchGMUrl = BASE_URL + "ListMatchGM";
    public static final String SaveGoogleLoginGMUrl = BASE_URL + "SaveGoogleLoginGM";
}
