/*
 * Keeps app-wide settings in mutable static strings that start empty. initConfig fills them from
 * string resources, along with the nested SPPath and Paths holders, so any read before it runs
 * sees an empty string.
 */
package com.wellebex.flyfish.config;

import android.content.Context;

import com.wellebex.flyfish.R;

public class ConfigHelper {

    public static  String SERVERSURL = "";
    public static  String SERVERSURLNOPARAM = "";
    /**
     * initConfig never overwrites this one, so it always keeps its literal value.
     */
    public static String URL_PARAM = "jsonParam";
    public static  String MDSECRETKEY = "";
    public static  String CHANNEL = "";
    public static  String DEBUG = "";

    /**
     * Each call overwrites all seven resource-backed values from the given context's resources.
     */
    public static void initConfig(Context context){
        SERVERSURL = context.getString(R.string.requesturl);
        SERVERSURLNOPARAM = context.getString(R.string.requesturlNoParam);
        MDSECRETKEY = context.getString(R.string.mdsecretkey);
        DEBUG = context.getString(R.string.debug);
        CHANNEL = context.getString(R.string.channel);

        SPPath.FILE_USERLOGININFO = context.getString(R.string.file_userLoginedInfo);
        Paths.IMAGE_LOADER_CACHE_PATH = context.getString(R.string.image_file_cache_path);
    }

    //region Sp configs
    public final static class SPPath {

        /**
         * 用户登录信息文件名
         */
        public static String FILE_USERLOGININFO = "";

    }
    //endregion

    //region Paths

    public final static class Paths {

        /** 图片加载缓存路径 */
        public static String IMAGE_LOADER_CACHE_PATH = "";
    }

    //endregion
}
