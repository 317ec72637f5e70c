package com.cynono.pakistancalendar.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws and measures its text in the given typeface rather than by family.
 */
public class CustomTypeFaceSpan extends TypefaceSpan {
    private Typeface mTypeface;

    public CustomTypeFaceSpan(String family, Typeface typeface) {
        // The family given here is never used for drawing, because both overrides replace the
        // typeface.
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the typeface changes. The paint keeps its size and colour.
        ds.setTypeface(mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}
