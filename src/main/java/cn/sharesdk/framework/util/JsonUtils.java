package cn.sharesdk.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private ArrayList toList(JSONArray paramJSONArray) {
        ArrayList localArrayList = new ArrayList();
        int length = paramJSONArray.length();
        for (int i = 0; i < length; i++) {
            Object localObject = paramJSONArray.opt(i);
            if ((localObject instanceof JSONObject))
                localObject = toMap((JSONObject) localObject);
            else if ((localObject instanceof JSONArray))
                localObject = toList((JSONArray) localObject);
            localArrayList.add(localObject);
        }
        return localArrayList;
    }

    // JSON nulls are skipped
    private HashMap toMap(JSONObject paramJSONObject) {
        HashMap localHashMap = new HashMap();
        Iterator<String> localIterator = paramJSONObject.keys();
        while (localIterator.hasNext()) {
            String str = localIterator.next();
            Object localObject = paramJSONObject.opt(str);
            if (JSONObject.NULL.equals(localObject))
                localObject = null;
            if (localObject != null) {
                if ((localObject instanceof JSONObject))
                    localObject = toMap((JSONObject) localObject);
                else if ((localObject instanceof JSONArray))
                    localObject = toList((JSONArray) localObject);
                localHashMap.put(str, localObject);
            }
        }
        return localHashMap;
    }

    private JSONArray toJsonArray(ArrayList paramArrayList)
            throws JSONException {
        JSONArray localJSONArray = new JSONArray();
        Iterator localIterator = paramArrayList.iterator();
        while (localIterator.hasNext()) {
            Object localObject = localIterator.next();
            if ((localObject instanceof HashMap))
                localObject = toJsonObject((HashMap) localObject);
            else if ((localObject instanceof ArrayList))
                localObject = toJsonArray((ArrayList) localObject);
            localJSONArray.put(localObject);
        }
        return localJSONArray;
    }

    // Primitive arrays and String[]
    private boolean isPrimitiveArray(Object paramObject) {
        return (paramObject instanceof byte[]) || (paramObject instanceof short[]) || (paramObject instanceof int[])
                || (paramObject instanceof long[]) || (paramObject instanceof float[]) || (paramObject instanceof double[])
                || (paramObject instanceof char[]) || (paramObject instanceof boolean[]) || (paramObject instanceof String[]);
    }

    private ArrayList arrayToList(Object paramObject) {
        ArrayList localObject;
        if ((paramObject instanceof byte[])) {
            ArrayList list = new ArrayList();
            byte[] arrayOfByte = (byte[]) (byte[]) paramObject;
            int length = arrayOfByte.length;
            for (int i = 0; i < length; i++) {
                byte b = arrayOfByte[i];
                list.add(Byte.valueOf(b));
            }
            localObject = list;
        } else if ((paramObject instanceof short[])) {
            ArrayList list = new ArrayList();
            short[] arrayOfShort = (short[]) (short[]) paramObject;
            int length = arrayOfShort.length;
            for (int i = 0; i < length; i++) {
                short s = arrayOfShort[i];
                list.add(Short.valueOf(s));
            }
            localObject = list;
        } else if ((paramObject instanceof int[])) {
            ArrayList list = new ArrayList();
            int[] arrayOfInt = (int[]) (int[]) paramObject;
            int length = arrayOfInt.length;
            for (int i = 0; i < length; i++) {
                int value = arrayOfInt[i];
                list.add(Integer.valueOf(value));
            }
            localObject = list;
        } else if ((paramObject instanceof long[])) {
            ArrayList list = new ArrayList();
            long[] arrayOfLong = (long[]) (long[]) paramObject;
            int length = arrayOfLong.length;
            for (int i = 0; i < length; i++) {
                long l = arrayOfLong[i];
                list.add(Long.valueOf(l));
            }
            localObject = list;
        } else if ((paramObject instanceof float[])) {
            ArrayList list = new ArrayList();
            float[] arrayOfFloat = (float[]) (float[]) paramObject;
            int length = arrayOfFloat.length;
            for (int i = 0; i < length; i++) {
                float f = arrayOfFloat[i];
                list.add(Float.valueOf(f));
            }
            localObject = list;
        } else if ((paramObject instanceof double[])) {
            ArrayList list = new ArrayList();
            double[] arrayOfDouble = (double[]) (double[]) paramObject;
            int length = arrayOfDouble.length;
            for (int i = 0; i < length; i++) {
                double d = arrayOfDouble[i];
                list.add(Double.valueOf(d));
            }
            localObject = list;
        } else if ((paramObject instanceof char[])) {
            ArrayList list = new ArrayList();
            char[] arrayOfChar = (char[]) (char[]) paramObject;
            int length = arrayOfChar.length;
            for (int i = 0; i < length; i++) {
                char c = arrayOfChar[i];
                list.add(Character.valueOf(c));
            }
            localObject = list;
        } else if ((paramObject instanceof boolean[])) {
            ArrayList list = new ArrayList();
            boolean[] arrayOfBoolean = (boolean[]) (boolean[]) paramObject;
            int length = arrayOfBoolean.length;
            for (int i = 0; i < length; i++) {
                boolean bool = arrayOfBoolean[i];
                list.add(Boolean.valueOf(bool));
            }
            localObject = list;
        } else if ((paramObject instanceof String[])) {
            ArrayList list = new ArrayList();
            String[] arrayOfString = (String[]) (String[]) paramObject;
            int length = arrayOfString.length;
            for (int i = 0; i < length; i++) {
                String str = arrayOfString[i];
                list.add(str);
            }
            localObject = list;
        } else {
            localObject = null;
        }
        return localObject;
    }

    private JSONObject toJsonObject(HashMap paramHashMap)
            throws JSONException {
        JSONObject localJSONObject = new JSONObject();
        Iterator localIterator = paramHashMap.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            Object localObject = localEntry.getValue();
            if ((localObject instanceof HashMap)) {
                localObject = toJsonObject((HashMap) localObject);
            } else if ((localObject instanceof ArrayList)) {
                localObject = toJsonArray((ArrayList) localObject);
            } else if (isPrimitiveArray(localObject)) {
                ArrayList localArrayList = arrayToList(localObject);
                localObject = toJsonArray(localArrayList);
            }
            String str = (String) localEntry.getKey();
            localJSONObject.put(str, localObject);
        }
        return localJSONObject;
    }

    public String toJsonString(HashMap paramHashMap) {
        try {
            JSONObject localJSONObject = toJsonObject(paramHashMap);
            return localJSONObject.toString();
        } catch (Throwable localThrowable) {
            Logger.error(localThrowable);
        }
        return "";

    }

    // A top-level JSON array is wrapped under the "fakelist" key
    public HashMap fromJsonString(String paramString) {
        try {
            if ((paramString.startsWith("[")) && (paramString.endsWith("]")))
                paramString = "{\"fakelist\":" + paramString + "}";
            while (true) {
                return toMap(new JSONObject(paramString));
            }
        } catch (Throwable localThrowable) {
            Logger.error(localThrowable);
        }
        return new HashMap();

    }
}
