/*
 * Base for request objects that builds a string map from the instance's fields through reflection.
 * getParams reads the fields declared on the concrete subclass and drops names that isValidKey
 * rejects. It applies a positive-number rule to names that isTargetKey accepts, and stores other
 * non-null values as text, skipping empty strings.
 */
package com.ai.chat.entity.request;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
    //可以在这里设置一些不能是0的参数，如果是id等某些参数不能0，会出现问题
    public static final String NOT_ZERO_KEY[] = {
    };

    public static boolean isTargetKey(String targetStr) {
        if (TextUtils.isEmpty(targetStr)) {
            return false;
        } else {
            for(String str : NOT_ZERO_KEY) {
                if (targetStr.equals(str)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isTimestamp(String targetStr) {
        if ("timestamp".equals(targetStr)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidKey(String key) {
        // CREATOR is the Parcelable static that getDeclaredFields also returns, so it is kept out
        // of the map along with the filePath and fileType names.
        if (TextUtils.isEmpty(key) || "CREATOR".equals(key) || "filePath".equals(key) || "fileType".equals(key)) {
            return false;
        } else {
            return true;
        }
    }

    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();

        try {
            // Fields declared on a superclass are not returned; static fields of the subclass are.
            Field[] fields = this.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for(Field field : fields) {
                    field.setAccessible(true);
                    if (field.get(this) != null) {
                        String key = field.getName();
                        if (isValidKey(key)) {
                            if (isTargetKey(key)) {
                                try {
                                    // Example: 0 or -1 is left out, 5 is sent as "5", and text
                                    // such as "abc" throws, is logged and is left out.
                                    double value = Double.parseDouble(field.get(this) + "");
                                    if (value > 0) {
                                        map.put(key, field.get(this) + "");
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Object object = field.get(this);
                                if (object != null) {
                                    if (object instanceof String) {
                                        if (!TextUtils.isEmpty((String) object)) {
                                            map.put(field.getName(), field.get(this) + "");
                                        }
                                    } else {
                                        // Primitives are boxed and never null, so an int field is
                                        // sent even when it is 0.
                                        map.put(field.getName(), field.get(this) + "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends the loop, and the partial map built so far is returned.
            e.printStackTrace();
        }
        return map;
    }
}
