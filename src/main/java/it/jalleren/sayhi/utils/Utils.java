package it.jalleren.sayhi.utils;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import it.jalleren.sayhi.data.model.User;

public class Utils {

    /**
     * The signed-in user: sign-in keeps the user's record as JSON under the preference "me".
     */
    public static User getMe(Activity activity) {
        String json = PreferenceManager.getDefaultSharedPreferences(activity).getString("me", null);
        return new Gson().fromJson(json, User.class);
    }
}
