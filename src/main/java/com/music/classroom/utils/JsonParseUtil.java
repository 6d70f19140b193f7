/*
 * Static helpers that turn JSON response text into Gson beans, bean lists or org.json objects and
 * back, and that read single typed fields. The list parsers share one path: getJSONObject parses
 * the text, getData or getDataArr picks out the top-level "data" object or "dataArr" array, and
 * each element is turned back into text with toString and bound by Gson to the target class.
 * org.json failures are caught and become null, -1, false or an empty string, depending on the
 * method, so callers must check the return value instead of catching. No state is shared, and each
 * call builds its own Gson.
 */
package com.music.classroom.utils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {


    /**
     * Gson maps the JSON object's field names onto clazz. A syntax error comes out as Gson's
     * unchecked exception, not as null.
     */
    public static <T> T fastBean(String defultDataJSON, Class<T> clazz) {
        Gson gson = new Gson();
        T bean = gson.fromJson(defultDataJSON, clazz);
        return bean;
    }

    /**
     * Expects text shaped like {"data":{"list":[...]}}. Returns null when the text, "data" or
     * "list" is missing or malformed, and an empty list when "list" is an empty array.
     */
    public static <T> List<T> fastBeanList(String defultDataJSON, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        try {
            JSONObject jsonObject = getData(defultDataJSON);
            if (jsonObject == null) {
                return null;
            }
            JSONArray array = jsonObject.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                // Each element is turned back into JSON text so Gson can bind it. A Gson binding
                // error is not a JSONException, so this catch does not stop it.
                T t = gson.fromJson(array.get(i).toString(), clazz);
                list.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Works like fastBeanList but reads the top-level "dataArr" array: {"dataArr":[{...},{...}]}
     * gives a two-element list. Returns null when the text or "dataArr" is unusable.
     */
    public static <T> List<T> fastBeanListDataArr(String defultDataJSON, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        try {
            JSONArray jsonObject = getDataArr(defultDataJSON);
            if (jsonObject == null) {
                return null;
            }
            JSONArray array = jsonObject;
            for (int i = 0; i < array.length(); i++) {
                T t = gson.fromJson(array.get(i).toString(), clazz);
                list.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * getData and getDataArr both start with this parse step, so malformed text ends as null in
     * both.
     */
    public static JSONObject getJSONObject(String defultDataJSON) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(defultDataJSON);
        } catch (JSONException e) {
            // invalid JSON yields null
        }
        return jsonObject;
    }

    public static JSONObject getData(String defultDataJSON) {
        JSONObject jsonObject = null;
        try {
            JSONObject root = getJSONObject(defultDataJSON);
            // getJSONObject throws when "data" is absent or is not an object. The null check keeps
            // an unparseable root from reaching that call.
            jsonObject = root == null ? null : root.getJSONObject("data");
        } catch (JSONException e) {
            // missing "data" yields null
        }
        return jsonObject;
    }

    public static JSONArray getDataArr(String defultDataJSON) {
        JSONArray jsonObject = null;
        try {
            JSONObject root = getJSONObject(defultDataJSON);
            // Also throws when "dataArr" holds an object instead of an array, and the catch turns
            // that into null.
            jsonObject = root == null ? null : root.getJSONArray("dataArr");
        } catch (JSONException e) {
            // missing "dataArr" yields null
        }
        return jsonObject;
    }

    //将List转换成String
    public static String ListToStr(List list) {
        Gson gson = new Gson();
        String str = gson.toJson(list);
        String result = "";
        if (str != null && !str.equals("")) {
            // Gson renders a list as [a,b], and dropping the first and last characters leaves a,b.
            // So [1,2] gives 1,2, and an empty list gives an empty string.
            result = str.substring(1, str.length() - 1);
        }
        return result;
    }

    //将List转换成String
    public static String toJsonArray(List list) {
        // Unlike ListToStr, this keeps the brackets, so [1,2] comes back as [1,2].
        Gson gson = new Gson();
        String str = gson.toJson(list);
        String result = "";
        if (str != null && !str.equals("")) {
            result = str;
        }
        return result;
    }


    //javabean转String
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Returns null when the key is absent. The stack trace is printed, not rethrown.
     */
    public static String getString(JSONObject jsonObject, String key) {
        String s = null;
        try {
            s = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * A missing key, or a value that org.json can't read as a boolean, gives false. That looks the
     * same as a stored false.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        boolean s = false;
        try {
            s = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * -1 stands for a missing or non-numeric value, so a stored -1 can't be told apart from a
     * failure.
     */
    public static int getInt(JSONObject jsonObject, String key) {
        int s = -1;
        try {
            s = jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Uses the same -1 convention as getInt, for long values.
     */
    public static long getLong(JSONObject jsonObject, String key) {
        long s = -1;
        try {
            s = jsonObject.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static double getDouble(JSONObject jsonObject, String key) {
        float s = -1;
        try {
            // new BigDecimal(double) keeps the exact binary value, then setScale(2, HALF_UP)
            // rounds it to two decimals. For example, 3.14159 gives 3.14 and 0.125 gives 0.13.
            BigDecimal b = new BigDecimal(jsonObject.getDouble(key));
            s = b.setScale(2, RoundingMode.HALF_UP).floatValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns -1 when the key is missing or not numeric, matching the other numeric getters.
        return s;
    }

    public static String getStr(JSONObject jsonObject, String key) {
        String str = "";
        try {
            String s = jsonObject.getString(key) == null ? "" : jsonObject.getString(key);
            // Unlike getString, a failure or a value whose text is "null" gives an empty string,
            // so this method never returns null.
            str = "null".equals(s) ? "" : s;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Parses a whole response and reads its top-level "msg". Returns an empty string if the text
     * or the key is unusable.
     */
    public static String getMessage(String s) {
        String m = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            m = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }

    public static String getStringStatus(String s) {
        String m = "";
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Reads the top-level "status" as text and returns an empty string on any parse
            // failure.
            m = jsonObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }


    /**
     * 解析List <Bean>
     */
    public static <T> List<T> parseStoreJsonArray(String defultDataJSON, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        try {
            // The input must itself be a JSON array such as [{...},{...}]. An object or malformed
            // text prints the trace and returns null.
            JSONArray array = new JSONArray(defultDataJSON);
            for (int i = 0; i < array.length(); i++) {
                T t = gson.fromJson(array.get(i).toString(), clazz);
                list.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 读取json文件
     */
    public static String ReadFile(InputStream input) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        try {
            // Decodes as UTF-8 whatever the platform default is.
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line = null;
            //按照行读取
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error, the text read so far is still returned.
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    // Closing the reader also closes the wrapped InputStream, so the caller can't
                    // reuse that stream afterwards.
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
