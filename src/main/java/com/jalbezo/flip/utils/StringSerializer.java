package com.jalbezo.flip.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Turns a list of items into one line of text and back: items are joined by ", ", and split on
 * commas with the blanks around them, as a list file is read.
 */
public class StringSerializer {

    public static String toString(ArrayList<String> list) {
        return TextUtils.join(", ", list);
    }

    public static ArrayList<String> fromString(String string) {
        return new ArrayList<>(Arrays.asList(string.split("\\s*,\\s*")));
    }
}
