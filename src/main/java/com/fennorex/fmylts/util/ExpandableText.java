/*
 * Holds the options that the builder's setters chose, and rebuilds the TextView's whole content on
 * each toggle. bind decides whether a link is needed at all. show then composes either the trimmed
 * or the full text, appends the matching link word and attaches a click span whose handler calls
 * show again with the opposite state. The original text is captured in that span, so toggling
 * never reads back what the TextView shows.
 */
package com.fennorex.fmylts.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a long text trimmed to trimLength with a clickable "more" link; the link expands it to
 * the full text followed by a "less" link, which trims it again.
 */
public class ExpandableText {

    private final int trimLength;
    private final String moreText;
    private final String lessText;
    private final int moreColor;
    private final int lessColor;
    private final boolean underline;

    /**
     * Values are copied once, so later builder setters do not change an ExpandableText already
     * built.
     */
    private ExpandableText(ExpandableTextBuilder builder) {
        trimLength = builder.trimLength;
        moreText = builder.moreText;
        lessText = builder.lessText;
        moreColor = builder.moreColor;
        lessColor = builder.lessColor;
        underline = builder.underline;
    }

    /**
     * A text no longer than trimLength is shown as it is, without a link.
     */
    public void bind(TextView textView, String text) {
        // With the builder's default trimLength of 0, only an empty text stays as it is; any other
        // text is trimmed to just "... " and the link.
        if (text == null || text.length() <= trimLength) {
            textView.setText(text);
            return;
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        show(textView, text, false);
    }

    private void show(final TextView textView, final String text, final boolean expanded) {
        // With trimLength 5 and "Hello world", this gives "Hello... " (9 characters), and the link
        // word follows from index 9.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                expanded ? text + " " : text.substring(0, trimLength) + "... ");
        // Only the appended link word gets the span, not the text before it.
        int start = builder.length();
        builder.append(expanded ? lessText : moreText);
        final int color = expanded ? lessColor : moreColor;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each click replaces the whole text with a freshly built one, carrying a new span
                // for the opposite state.
                show(textView, text, !expanded);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the colour for its state, overriding the TextView's default
                // link colour and underline.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Unset fields keep Java defaults: 0 for trimLength and the colours, null for the link texts,
     * false for underline.
     */
    public static class ExpandableTextBuilder {

        private int trimLength;
        private String moreText;
        private String lessText;
        private int moreColor;
        private int lessColor;
        private boolean underline;

        /**
         * Texts, colours and length all come from the setters; nothing is read from context.
         */
        public ExpandableTextBuilder(Context context) {
        }

        public ExpandableTextBuilder setTrimLength(int trimLength) {
            this.trimLength = trimLength;
            return this;
        }

        public ExpandableTextBuilder setMoreText(String moreText) {
            this.moreText = moreText;
            return this;
        }

        public ExpandableTextBuilder setLessText(String lessText) {
            this.lessText = lessText;
            return this;
        }

        public ExpandableTextBuilder setMoreColor(int moreColor) {
            this.moreColor = moreColor;
            return this;
        }

        public ExpandableTextBuilder setLessColor(int lessColor) {
            this.lessColor = lessColor;
            return this;
        }

        public ExpandableTextBuilder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public ExpandableText build() {
            return new ExpandableText(this);
        }
    }
}
