package com.vstechlab.easyfonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Stand-in for the EasyFonts library, which no registry here serves: hands on to the platform's
 * own Roboto typefaces.
 */
public class EasyFonts {

    /**
     * Ignores context, unlike EasyFonts' asset loading.
     */
    public static Typeface robotoBlack(Context context) {
        return Typeface.create("sans-serif-black", Typeface.NORMAL);
    }

    public static Typeface robotoMedium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
