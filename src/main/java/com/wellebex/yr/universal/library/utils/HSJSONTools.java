/*
 * Converts between Java objects, maps and org.json values. Gson serializes arbitrary objects, and
 * org.json's JSONObject and JSONArray handle parsing and field access. Object2Json chains
 * Object2JsonString into getJsonObject, the string overloads of getString and getJsonArray parse
 * first through getJsonObject, and getGsonListByJsonArrayString reads each element through
 * getStringFromArray. Most accessors catch their exception, print the stack trace and return a
 * fallback: null for objects and arrays, the initial empty string for strings. Callers must check
 * results rather than catch.
 */
package com.wellebex.yr.universal.library.utils;

import com.google.gson.Gson;
import com.wellebex.yr.universal.library.common.HSMapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HSJSONTools {
    /**
     * Values that are HashMap instances become nested JSONObjects by recursion. Any other value,
     * including other Map types, is passed to putObject unchanged. The return value of putObject
     * is ignored, so a put that fails simply leaves that key out.
     */
    public static JSONObject Map2Json(HashMap<String, Object> map) {
        JSONObject returnJSONObject = new JSONObject();
        for (String key : map.keySet()) {
            Object object = map.get(key);
            if (object instanceof HashMap) {
                JSONObject json = Map2Json((HashMap<String, Object>) object);
                putObject(returnJSONObject, key, json);
            } else {
                putObject(returnJSONObject, key, object);

            }
        }

        return returnJSONObject;
    }

    /**
     * object转HashMap
     *
     * @param obj
     * @return
     */
    public static HashMap Object2HashMap(Object obj) {
        // Round-trips through a Gson JSON string, so only fields Gson serializes survive. Values
        // come back as Gson's default types, for example JSON numbers read back as Double.
        Gson gson = new Gson();
        String jsonstring = gson.toJson(obj);
        return gson.fromJson(jsonstring, HashMap.class);
    }

    /**
     * obj 转json
     *
     * @param obj 任意类型
     * @return JSONObject
     */
    public static JSONObject Object2Json(Object obj) {
        // If Gson's output is not a JSON object, such as for a list or a plain string,
        // getJsonObject fails and null is returned.
        String jsonData = HSJSONTools.Object2JsonString(obj);
        return HSJSONTools.getJsonObject(jsonData);
    }

    /**
     * obj 转jsonString
     *
     * @param obj 任意类型
     * @return json字符串
     */
    public static String Object2JsonString(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Parses the text as a JSON array and deserializes each element with Gson into the runtime
     * class of t. t is used only for getClass(), so it must be non-null, and the element type
     * comes from that instance, not from T. An empty array gives an empty list.
     */
    public static <T> ArrayList<T> getGsonListByJsonArrayString(String JsonArrayString, T t) {
        ArrayList<T> list = new ArrayList<T>();
        // Placeholder only; the next line replaces it, and if that parse fails the empty list is
        // returned.
        JSONArray array = new JSONArray();
        try {
            array = new JSONArray(JsonArrayString);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                String jsonString = HSJSONTools.getStringFromArray(array, i);
                T mT = (T) gson.fromJson(jsonString, t.getClass());
                list.add(mT);
            }
        } catch (Exception e) {
            // 解析失败时返回已解析的部分
        }
        return list;
    }

    /**
     * 根据json构造JSONArray
     *
     * @param json
     * @return
     */
    public static JSONArray getJsonArray(String json) {
        // Returns null when the text is not a valid JSON array.
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 根据json字段名获取其JSONArray
     *
     * @param json
     * @param jsonField
     * @return
     */
    public static JSONArray getJsonArray(String json, String jsonField) {
        JSONArray ary = null;
        try {
            // A parse failure in getJsonObject yields null, and the NullPointerException that
            // follows is caught as well. Bad JSON, a missing field and a non-array field therefore
            // all return null.
            ary = getJsonObject(json).getJSONArray(jsonField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ary;
    }

    /**
     * 根据json字段名获取其JSONArray
     *
     * @param jsonobj
     * @param jsonField
     * @return
     */
    public static JSONArray getJsonArray(JSONObject jsonobj, String jsonField) {
        JSONArray ary = null;
        try {
            // Only JSONException is caught; a null jsonobj throws out of this method.
            ary = jsonobj.getJSONArray(jsonField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ary;
    }

    /**
     * 根据json构造JSONObject
     *
     * @param json
     * @return
     */
    public static JSONObject getJsonObject(String json) {
        JSONObject obj = null;
        try {
            // Catches any exception, so null text and malformed text both give null.
            obj = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 根据key取出jsonObject
     *
     * @param jsonobj
     * @param jsonField
     * @return
     */
    public static JSONObject getObject(JSONObject jsonobj, String jsonField) {
        JSONObject obj = null;
        try {
            obj = jsonobj.getJSONObject(jsonField);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 根据json字段名获取字段值(json格式可解析)
     *
     * @param json
     * @param jsonField
     * @return
     */
    public static String getString(Object json, String jsonField) {
        String value = "";
        try {
            // Only a String argument can succeed because of the cast. Any other type, bad JSON or
            // a missing field ends in the catch and leaves the empty initial value.
            value = getJsonObject((String) json).getString(jsonField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 根据json字段名获取字段值(json格式可解析)
     *
     * @param json
     * @param jsonField
     * @return
     */
    public static String getString(String json, String jsonField) {
        String value = "";
        try {
            value = getJsonObject(json).getString(jsonField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 根据json字段名获取字段值
     *
     * @param jsonobj
     * @param jsonField
     * @return
     */
    public static String getString(JSONObject jsonobj, String jsonField) {
        String value = "";
        try {
            value = jsonobj.getString(jsonField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 根据数组位置获取字段值
     *
     * @param jsonArray
     * @param number
     * @return
     */
    public static String getStringFromArray(JSONArray jsonArray, int number) {
        String value = "";
        try {
            // An index outside the array ends in the catch and gives the empty initial value.
            value = jsonArray.getString(number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 请求json表单封装
     *
     * @param map
     * @return
     */
    public static JSONObject postJson(JSONObject json, HashMap<String, Object> map) {
        // Pairs the i-th key from HSMapUtils.getkey with the i-th value from HSMapUtils.getValues,
        // fetching both arrays again on every pass. The json passed in is returned whatever
        // putObject returns.
        for (int i = 0; i < HSMapUtils.getkey(map).length; i++) {
            putObject(json, HSMapUtils.getkey(map)[i], HSMapUtils.getValues(map)[i]);
        }
        return json;
    }

    /**
     * 将键值对处理成json
     *
     * @param string
     * @param object
     * @return
     */
    public static JSONObject putObject(String string, Object object) {
        // Builds a one-entry object, or returns null when put throws, for example for a NaN or
        // infinite number.
        JSONObject json = new JSONObject();
        try {
            json.put(string, object);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * 往json对象中添加字段
     *
     * @param json
     * @param string
     * @param object
     * @return
     */
    public static JSONObject putObject(JSONObject json, String string, Object object) {
        try {
            // Mutates the caller's object. On failure only the returned reference becomes null,
            // and the passed object keeps its earlier entries.
            json.put(string, object);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

}
