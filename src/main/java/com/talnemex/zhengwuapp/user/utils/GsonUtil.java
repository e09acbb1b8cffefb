package com.talnemex.zhengwuapp.user.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/** The app's one Gson. Numbers read into Object keep the text they had, so 3 stays 3, not 3.0. */
public class GsonUtil {
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();

    public static Gson getGson() {
        return GSON;
    }
}
