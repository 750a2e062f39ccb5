/*
 * Builds a tree of Division records from a JSON array asset and caches it in static fields, with
 * one tree per asset. Each getter reads the whole asset into a string and parses each object with
 * parseDivision. It keeps level-1 entries as the returned roots, then makes a second pass over an
 * id-keyed SparseArray that links each entry with a nonzero parent id into its parent's children
 * list. The cache field is assigned before parsing starts, so every later call returns whatever
 * the first call built.
 */
package com.dravelor.tq.picker;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisionLoader {

    /**
     * Root list from the default asset; it stays null until the first getDivisions call fills it.
     */
    private static List<Division> cachedDivisions;
    /**
     * Root list from the English asset, filled the same way by the first getEnglishDivisions call.
     */
    private static List<Division> cachedEnglishDivisions;

    /**
     * The first call builds the tree. Later calls return the same list instance, so every caller
     * shares it and sees any change another caller makes.
     */
    public static List<Division> getDivisions(Context context) {
        if (cachedDivisions != null) return cachedDivisions;

        cachedDivisions = new ArrayList<>(4000);
        SparseArray<Division> divisionIdMap = new SparseArray<>(4000);
        try {
            JSONArray array = new JSONArray(readDivisionsJson(context));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Division d = parseDivision(obj);
                // only level 1 divisions go into the returned list; the rest are linked to their parents below
                if (d.level == 1) cachedDivisions.add(d);

                divisionIdMap.put(d.id, d);
            }

            // This pass runs only after every entry is in the map, so a child listed before its
            // parent in the file still finds it. SparseArray iterates in ascending id order, so
            // each children list ends up sorted by id: ids 12 and 7 under parent 3 are added as 7,
            // then 12.
            for (int j = 0; j < divisionIdMap.size(); j++) {
                Division d = divisionIdMap.valueAt(j);
                if (d.parentId != 0) {
                    Division parentDivision = divisionIdMap.get(d.parentId);
                    d.parent = parentDivision;

                    // The list is created only when a first child arrives, so leaf divisions keep
                    // a null children list rather than an empty one.
                    if (parentDivision.children == null)
                        parentDivision.children = new ArrayList<>(40);

                    d.parent.children.add(d);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cachedDivisions;
    }

    /**
     * Same algorithm as getDivisions, run over the English asset with its own cache and id map, so
     * the two trees share no Division objects.
     */
    public static List<Division> getEnglishDivisions(Context context) {
        if (cachedEnglishDivisions!= null) return cachedEnglishDivisions;

        cachedEnglishDivisions = new ArrayList<>(4000);
        SparseArray<Division> divisionIdMap = new SparseArray<>(4000);
        try {
            JSONArray array = new JSONArray(readEnglishDivisionsJson(context));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Division d = parseDivision(obj);
                // only level 1 divisions go into the returned list; the rest are linked to their parents below
                if (d.level == 1) cachedEnglishDivisions.add(d);

                divisionIdMap.put(d.id, d);
            }

            for (int j = 0; j < divisionIdMap.size(); j++) {
                Division d = divisionIdMap.valueAt(j);
                if (d.parentId != 0) {
                    Division parentDivision = divisionIdMap.get(d.parentId);
                    d.parent = parentDivision;

                    if (parentDivision.children == null)
                        parentDivision.children = new ArrayList<>(40);

                    d.parent.children.add(d);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cachedEnglishDivisions;
    }

    /**
     * If a key is missing or can't be converted, the exception is logged and the Division is still
     * returned, holding only the fields read before the failing key.
     */
    private static Division parseDivision(JSONObject obj) {
        Division d = new Division();
        try {
            d.id = obj.getInt("id");
            d.name = obj.getString("name");
            d.level = obj.getInt("lvl");
            d.parentId = obj.getInt("parent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * The buffer is sized from available() and filled by a single read. The string is built from
     * the byte count actually read, using the platform default charset. On IOException it returns
     * "[]", so the caller parses an empty array and gets an empty list.
     */
    private static String readDivisionsJson(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("surahpicker.json");
            byte[] buffer = new byte[inputStream.available()];
            int read = inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, 0, read);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "[]";
    }

    /**
     * Same read as readDivisionsJson, for the English asset; it also falls back to "[]" on
     * IOException.
     */
    private static String readEnglishDivisionsJson(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open("surahpicker_english.json");
            byte[] buffer = new byte[inputStream.available()];
            int read = inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, 0, read);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "[]";
    }
}
