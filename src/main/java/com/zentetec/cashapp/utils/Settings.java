/*
 * Stores typed values in the default shared preferences, fetched again on each call through
 * ApplicationState's context. Integers are kept as ints and every other value as its String form,
 * so a read must pass a default of the type the value was stored as.
 */
package com.zentetec.cashapp.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zentetec.cashapp.ApplicationState;

/*
App-wide values kept in the application's preferences, so they last across starts.
 */
public class Settings {

    public static final String RESET_PASSWORD_KEY = "resetPasswordKey";
    private static Settings INSTANCE;

    public static Settings getInstance() {
        if (INSTANCE == null)
            INSTANCE = new Settings();
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        // Depends on ApplicationState.onCreate having already set the context.
        return PreferenceManager.getDefaultSharedPreferences(ApplicationState.getAppContext());
    }

    public void setObjectPreference(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else
            editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    // the kept value when it is of the default's type, else the default
    public Object GetObjectPreference(String key, Object defaultValue) {
        Object value = getPreferences().getAll().get(key);
        // A missing key yields null, which isInstance rejects, so the default is returned.
        // Example: Integer 5 read with default "" also returns "".
        return defaultValue.getClass().isInstance(value) ? value : defaultValue;
    }

    public void removeObjectPreference(String key) {
        getPreferences().edit().remove(key).commit();
    }
}
