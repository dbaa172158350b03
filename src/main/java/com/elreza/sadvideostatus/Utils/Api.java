/*
 * Holds the server's base address and the endpoint names that callers append to it, e.g. baseurl
 * plus video for the latest list.
 */
package com.elreza.sadvideostatus.Utils;

public class Api {
    public static String baseurl = "https://videostatus.example/statsapp/api/operations_update/";
    public static String adv = "getadsapp";
    public static String video = "getvideo";
    public static String randomVideo = "getrandomvideo";
    public static String setvideoviewdownload = "setvideoviewdownload";
    public static String reportvideo = "setvideoreport";
    public static String searchvideo = "searchvideo";


}
