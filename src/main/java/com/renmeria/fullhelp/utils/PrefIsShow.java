/*
 * Keeps an append-only list of strings in the default SharedPreferences as a count under
 * "Status_size" plus one entry per index under "Status_0", "Status_1" and so on. saveArray and
 * loadArray share these keys, so entries come back in the order they were saved.
 */
package com.renmeria.fullhelp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class PrefIsShow {
    //Appends value to the stored "Status_" list, returns whether the commit succeeded
    public static boolean saveArray(Context mContext, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // The stored count is the next free index: with two saved entries size is 2, so the value
        // goes to Status_2 and the count becomes 3.
        int size = prefs.getInt("Status_size", 0);

        editor.putInt("Status_size", size + 1);
        editor.remove("Status_" + size);
        editor.putString("Status_" + size, value);

        // commit writes synchronously, so the returned flag tells whether the write reached
        // storage.
        return editor.commit();
    }

    //Loads all values stored in the "Status_" list
    public static List<String> loadArray(Context mContext) {
        List<String> values = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        values.clear();
        int size = prefs.getInt("Status_size", 0);
        // A missing key yields null for that slot rather than being skipped, so the list length
        // always equals the stored count.
        for (int i = 0; i < size; i++)
            values.add(prefs.getString("Status_" + i, null));
        return values;
    }
}
