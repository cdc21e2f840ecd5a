package com.ly.quickdev.library.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils {

    /**
     * Reads a JSON array into a list of clazz; keys without a field are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
