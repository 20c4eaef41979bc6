// Stand-in for the maker's com.utility library.
package com.utility;

import com.google.gson.Gson;

public class DataUtils {

    public static <T> T parserObject(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
