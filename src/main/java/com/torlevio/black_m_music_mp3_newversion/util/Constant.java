package com.torlevio.black_m_music_mp3_newversion.util;

public class Constant {
    /**
     * HTML_TYPE is compared with these two values to choose assets or the hosting URL, for both
     * the JSON list and the audio files.
     */
    public final static int HTML_ONLINE=1;
    public final static int HTML_OFFLINE=2;
    public final static int ADS_BANNER=1;
    public final static int ADS_NATIVE=2;
    public final static int NATIVE_EXPRESS_AD_HEIGHT=90;
    public final static int ITEMS_PER_AD=5;
    public final static String PATH_ASSET="file:///android_asset/";

    /*********CHANGE THE JSON FILES TO LOAD YOUR OWN WEBVIEW CONTENT IN APP*******/
    public static String FILE_JSON_NAME="yourwebview.json";//THIS VALUE CHANGE TO THE FILE JSON NAME
    public static String JSONARRAY_NAME="alllistcontent";// THIS VALUE CHANGE TO THE NAME OF ARRAY JSON
    public static String JSONARRAY_CONTENTNAME="content_title";//CHANGE VALUE TO THE KEY NAME IN JSON
    public static String JSONARRAY_CONTENTPATH="content_url";//CHANGE VALUE TO THE KEY NAME IN JSON
    public static String JSONARRAY_CONTENTCATEGORY="content_category";//CHANGE VALUE TO THE KEY NAME IN JSON
    public static String JSONARRAY_CONTENTTYPE="content_type";//CHANGE VALUE TO THE KEY NAME IN JSON
    public static String JSONARRAY_CONTENTPATHMP3="content_pathmp3";
    public static String CONTENTTYPE_MP3="mp3";
    public static String CONTENTTYPE_ARTICLE="article";

    /**************NOTE :CHANGE THE VARIABLE IF YOU WANT TO HOSTING ONLINE************/

    public final static String HTML_URL_HOSTING= "http://content-host.example/blackmmp3/";
    /**
     * Built once when the class loads. Changing FILE_JSON_NAME at runtime does not change this
     * URL.
     */
    public final static String HTML_URL_ONLINE=HTML_URL_HOSTING+Constant.FILE_JSON_NAME;
    /** CHANGE WAY to ONLINE ONLY OR OFFLINE ONLY */
    public static int HTML_TYPE=HTML_ONLINE;
     public static int ADS_TYPE= ADS_BANNER;
    public static int MAX_ITEM_SHOW_LISTNATIVE=5;

    /**
     * These keys are separate from the JSON keys above. KEY_CONTENT_PATH is "content_path", while
     * the JSON field is read as "content_url".
     */
    public static String KEY_TITLE_CATEGORY="title_category";
    public static String KEY_LIST_ALLCONTENT="list_allcontent";
    public static String KEY_CONTENT_TITLE="content_title";
    public static String KEY_CONTENT_PATH="content_path";
    public static String KEY_CONTENT_CATEGORY="content_category";
    public static String KEY_CONTENT_TYPE="content_type";


    public static int MODE_FILTER_NOQUERY=1;
    public static int MODE_FILTER_ANYQUERY=2;
}
