/*
 * Converts between org.json trees and plain HashMap/ArrayList trees in both directions.
 * fromJsonString parses the text, and toMap and toList recurse, turning each nested object into a
 * HashMap and each array into an ArrayList. toJsonString runs the reverse through toJsonObject and
 * toJsonArray, which also expand primitive and String arrays found as map values. The public
 * methods catch every Throwable, log it and return an empty result. No fields are kept, so one
 * instance can be reused.
 */
package cn.sharesdk.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Keeps element order and recurses into nested objects and arrays; unlike toMap,
     * JSONObject.NULL elements stay in the list as is.
     */
    private ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Object value = array.opt(i);
            if ((value instanceof JSONObject))
                value = toMap((JSONObject) value);
            else if ((value instanceof JSONArray))
                value = toList((JSONArray) value);
            list.add(value);
        }
        return list;
    }

    // JSON nulls are skipped
    private HashMap toMap(JSONObject json) {
        HashMap map = new HashMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // opt returns JSONObject.NULL rather than Java null for a JSON null, so it is mapped
            // to null first to let the next check drop it: {"a":null,"b":1} gives a map with only
            // "b".
            if (JSONObject.NULL.equals(value))
                value = null;
            if (value != null) {
                if ((value instanceof JSONObject))
                    value = toMap((JSONObject) value);
                else if ((value instanceof JSONArray))
                    value = toList((JSONArray) value);
                // Keys arrive in the iteration order of the JSONObject, but the HashMap does not
                // keep that order.
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Only HashMap and ArrayList elements are converted; anything else, including a primitive
     * array inside a list, goes into the JSONArray unchanged.
     */
    private JSONArray toJsonArray(ArrayList list)
            throws JSONException {
        JSONArray array = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object value = it.next();
            if ((value instanceof HashMap))
                value = toJsonObject((HashMap) value);
            else if ((value instanceof ArrayList))
                value = toJsonArray((ArrayList) value);
            array.put(value);
        }
        return array;
    }

    // Primitive arrays and String[]
    private boolean isPrimitiveArray(Object value) {
        return (value instanceof byte[]) || (value instanceof short[]) || (value instanceof int[])
                || (value instanceof long[]) || (value instanceof float[]) || (value instanceof double[])
                || (value instanceof char[]) || (value instanceof boolean[]) || (value instanceof String[]);
    }

    /**
     * Boxes each element of a primitive or String array into a new ArrayList in index order, so
     * int[]{1,2} becomes [1, 2]; any other type gives null, which is why toJsonObject checks
     * isPrimitiveArray first.
     */
    private ArrayList arrayToList(Object array) {
        ArrayList result;
        if ((array instanceof byte[])) {
            ArrayList list = new ArrayList();
            byte[] values = (byte[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                byte b = values[i];
                list.add(Byte.valueOf(b));
            }
            result = list;
        } else if ((array instanceof short[])) {
            ArrayList list = new ArrayList();
            short[] values = (short[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                short s = values[i];
                list.add(Short.valueOf(s));
            }
            result = list;
        } else if ((array instanceof int[])) {
            ArrayList list = new ArrayList();
            int[] values = (int[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                int value = values[i];
                list.add(Integer.valueOf(value));
            }
            result = list;
        } else if ((array instanceof long[])) {
            ArrayList list = new ArrayList();
            long[] values = (long[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                long l = values[i];
                list.add(Long.valueOf(l));
            }
            result = list;
        } else if ((array instanceof float[])) {
            ArrayList list = new ArrayList();
            float[] values = (float[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                float f = values[i];
                list.add(Float.valueOf(f));
            }
            result = list;
        } else if ((array instanceof double[])) {
            ArrayList list = new ArrayList();
            double[] values = (double[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                double d = values[i];
                list.add(Double.valueOf(d));
            }
            result = list;
        } else if ((array instanceof char[])) {
            ArrayList list = new ArrayList();
            char[] values = (char[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                char c = values[i];
                list.add(Character.valueOf(c));
            }
            result = list;
        } else if ((array instanceof boolean[])) {
            ArrayList list = new ArrayList();
            boolean[] values = (boolean[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                boolean bool = values[i];
                list.add(Boolean.valueOf(bool));
            }
            result = list;
        } else if ((array instanceof String[])) {
            ArrayList list = new ArrayList();
            String[] values = (String[]) array;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                String str = values[i];
                list.add(str);
            }
            result = list;
        } else {
            result = null;
        }
        return result;
    }

    private JSONObject toJsonObject(HashMap map)
            throws JSONException {
        JSONObject json = new JSONObject();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            if ((value instanceof HashMap)) {
                value = toJsonObject((HashMap) value);
            } else if ((value instanceof ArrayList)) {
                value = toJsonArray((ArrayList) value);
            } else if (isPrimitiveArray(value)) {
                ArrayList list = arrayToList(value);
                value = toJsonArray(list);
            }
            // The cast assumes String keys; any other key type throws ClassCastException, which
            // toJsonString catches and turns into an empty string.
            String key = (String) entry.getKey();
            json.put(key, value);
        }
        return json;
    }

    /**
     * Returns the compact JSON text of map, or "" after logging when conversion fails, for example
     * on a non-String key.
     */
    public String toJsonString(HashMap map) {
        try {
            return toJsonObject(map).toString();
        } catch (Throwable t) {
            Logger.error(t);
        }
        return "";

    }

    // A top-level JSON array is wrapped under the "fakelist" key
    public HashMap fromJsonString(String json) {
        try {
            // The check is on the raw text, so surrounding whitespace defeats it. For example,
            // "[1,2]" becomes {"fakelist":[1,2]}, which comes back as a map whose "fakelist" entry
            // is the ArrayList [1, 2].
            if ((json.startsWith("[")) && (json.endsWith("]")))
                json = "{\"fakelist\":" + json + "}";
            while (true) {
                return toMap(new JSONObject(json));
            }
        } catch (Throwable t) {
            // A null argument, malformed JSON or any other failure ends here and yields an empty,
            // mutable HashMap rather than null.
            Logger.error(t);
        }
        return new HashMap();

    }
}
