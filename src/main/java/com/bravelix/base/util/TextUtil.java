/*
 * Builds styled Android text and converts between bytes and other forms. Some span helpers change
 * the SpannableString passed in. Others return a new spannable copy. Target ranges come from
 * explicit indices, a substring search, or regex matches for decimal numbers and ideograph runs.
 * ModifyCallBack implementations supply a new span for each range. The remaining methods convert
 * Serializable objects to bytes and back, and convert bytes to hex text and back.
 */
package com.bravelix.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * Matches digits, an optional dot, then up to three more digits. So "3.14159" yields the two
     * matches "3.141" and "59", and "7." keeps its trailing dot.
     */
    private static Pattern numPattern = Pattern.compile("[0-9]+\\.{0,1}[0-9]{0,3}");
    /**
     * Matches runs of one or more characters from U+4E00 to U+9FA5, the CJK Unified Ideographs
     * range.
     */
    private static Pattern cnPattern = Pattern.compile("[\u4e00-\u9fa5]{1,}");

    /**
     * Helpers call this once per range, so it must return a new object each time. A Spannable
     * holds each span instance at only one position, and reusing one would just move it to the
     * last range.
     */
    public interface ModifyCallBack {
        CharacterStyle getCharacterStyle();
    }

    public static class StyleModifyCallBack implements ModifyCallBack {

        private int style = 0;

        public StyleModifyCallBack(int style) {
            this.style = style;
        }

        @Override
        public CharacterStyle getCharacterStyle() {
            return new StyleSpan(style);
        }
    }

    public static class ColorModifyCallBack implements ModifyCallBack {

        private int mColor = 0;

        public ColorModifyCallBack(int color) {
            mColor = color;
        }

        @Override
        public CharacterStyle getCharacterStyle() {
            return new ForegroundColorSpan(mColor);
        }
    }


    public static class RelativeSizeModifyCallBack implements ModifyCallBack {

        private float relativeSize = 0.5f;

        public RelativeSizeModifyCallBack(float relativeSize) {
            this.relativeSize = relativeSize;
        }

        @Override
        public CharacterStyle getCharacterStyle() {
            return new RelativeSizeSpan(relativeSize);
        }
    }


    /**
     * Covers the text from the first startTag up to one character past the start of the last
     * endTag with the bottom-aligned drawable. A null tag extends that edge to the string's start
     * or end. For "a[i]b" with "[" and "]" the span is 1 to 4, so "[i]" draws as the icon.
     */
    public static SpannableString replaceIcon(SpannableString content, String startTag, String endTag, Drawable iconDrawable) {
        // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size
        // first.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        content.setSpan(new ImageSpan(iconDrawable, ImageSpan.ALIGN_BOTTOM), (startTag != null) ? content.toString().indexOf(startTag) : 0, (endTag != null) ? content.toString().lastIndexOf(endTag) + 1 : content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * Colors only the first occurrence of subContent. For "pay 30 now" and "30" the span is 4 to
     * 6.
     */
    public static SpannableString replaceTextColor(SpannableString content, String subContent, int color) {
        int start = content.toString().indexOf(subContent);
        content.setSpan(new ForegroundColorSpan(color), start, subContent.length() + start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * Copies target into a builder and gives each numeric match its own span. A null argument
     * returns target as is, and text with no match comes back as an unstyled copy.
     */
    public static CharSequence modifyNumStr(CharSequence target, ModifyCallBack callBack) {
        if (target == null || callBack == null) {
            return target;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(target);
        Matcher matcher = numPattern.matcher(target);
        while (matcher.find()) {
            int cnStrIndex = matcher.start();
            int cnStrEndIndex = matcher.end();
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the match out of the
            // span.
            result.setSpan(callBack.getCharacterStyle(), cnStrIndex, cnStrEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Each match gets one span from every callback, so two callbacks on "a 12 b 3" set four spans.
     */
    public static CharSequence modifyNumStr(CharSequence target, ModifyCallBack[] callBacks) {
        if (target == null || callBacks == null) {
            return target;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(target);
        Matcher matcher = numPattern.matcher(target);
        while (matcher.find()) {
            int cnStrIndex = matcher.start();
            int cnStrEndIndex = matcher.end();
            for (ModifyCallBack modifyCallBack : callBacks) {
                result.setSpan(modifyCallBack.getCharacterStyle(), cnStrIndex, cnStrEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * Applies every callback's span to [start, end) of a copy of target. setSpan throws if either
     * index is outside the text or start is after end.
     */
    public static CharSequence modify(CharSequence target, ModifyCallBack[] callBack, int start, int end) {
        if (target == null || callBack == null) {
            return target;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(target);
        for (ModifyCallBack modifyCallBack : callBack) {
            result.setSpan(modifyCallBack.getCharacterStyle(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Each maximal ideograph run gets a span, so "ab中文cd" is styled on indices 2 to 4.
     */
    public static CharSequence modifyCNStr(CharSequence target, ModifyCallBack callBack) {
        if (target == null || callBack == null) {
            return target;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(target);
        Matcher matcher = cnPattern.matcher(target);
        while (matcher.find()) {
            int cnStrIndex = matcher.start();
            int cnStrEndIndex = matcher.end();
            result.setSpan(callBack.getCharacterStyle(), cnStrIndex, cnStrEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }


    public static CharSequence modifyCNStr(CharSequence target, ModifyCallBack[] callBacks) {
        if (target == null || callBacks == null) {
            return target;
        }
        SpannableStringBuilder result = new SpannableStringBuilder(target);
        Matcher matcher = cnPattern.matcher(target);
        while (matcher.find()) {
            int cnStrIndex = matcher.start();
            int cnStrEndIndex = matcher.end();
            for (ModifyCallBack modifyCallBack : callBacks) {
                result.setSpan(modifyCallBack.getCharacterStyle(), cnStrIndex, cnStrEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }


    // Applies the font size from "start" to the end of the string resource
    public static Spannable formatTextSize(Context context, int textResId, int start, int fontSizeResId) {
        // getDimension returns pixels, truncated here because AbsoluteSizeSpan(int) takes pixels.
        // start must not exceed the string's length.
        String flightHint = context.getString(textResId);
        Spannable textToSpan = new SpannableString(flightHint);
        textToSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(fontSizeResId)), start, flightHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textToSpan;
    }


    /**
     * Size and color are separate spans on the same range [start, start + len). For "Total 120"
     * with start 6 and len 3, only "120" changes.
     */
    public static Spannable formatTextSizeAndColor(Context context, String content, int start, int len, int fontSizeResId, int colorResId) {
        Spannable textToSpan = new SpannableString(content);
        textToSpan.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(fontSizeResId)), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textToSpan;
    }

    public static Spannable formatTextColor(Context context, String content, int start, int len, int colorResId) {
        Spannable textToSpan = new SpannableString(content);
        textToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textToSpan;
    }

    /**
     * Reads back one Java-serialized object, such as getBytesFromObject output, which the caller
     * must cast. Null or empty input returns null.
     */
    public static Object getObjectFromBytes(byte[] objBytes) throws Exception {
        if (objBytes == null || objBytes.length == 0) {
            return null;
        }

        ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
        ObjectInputStream oi = new ObjectInputStream(bi);
        return (oi.readObject());
    }

    /**
     * Writes obj with Java serialization, so getObjectFromBytes can read it back. A null obj gives
     * null.
     */
    public static byte[] getBytesFromObject(Serializable obj) throws Exception {
        if (obj == null) {
            return null;
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(obj);
        return bo.toByteArray();
    }

    /**
     * Decodes each pair of hex digits, either case, into one byte, high digit first. Odd length or
     * a non-hex character throws IllegalArgumentException, and "" gives an empty array.
     */
    public static byte[] hexToBinary(String hex) {
        if ((hex.length() % 2) != 0) {
            throw new IllegalArgumentException("A HexBinary string must have even length.");
        } else {
            byte[] result = new byte[hex.length() / 2];
            int n = 0;
            // i advances twice per pass, in charAt(i++) and in the loop header, so c0 and c1 are
            // adjacent. The even-length check keeps c1 in bounds.
            for (int i = 0; i < hex.length(); i++) {
                final char c0 = hex.charAt(i++);
                final char c1 = hex.charAt(i);
                final byte b0, b1;
                if ((c0 >= 0x30) && (c0 <= 0x39)) {
                    b0 = (byte) ((c0 - 0x30) << 4);
                } else if ((c0 >= 0x41) && (c0 <= 0x46)) {
                    b0 = (byte) (((c0 - 0x41) + 10) << 4);
                } else if ((c0 >= 0x61) && (c0 <= 0x66)) {
                    b0 = (byte) (((c0 - 0x61) + 10) << 4);
                } else {
                    throw new IllegalArgumentException("Invalid hex digit: " + c0);
                }
                if ((c1 >= 0x30) && (c1 <= 0x39)) {
                    b1 = (byte) (c1 - 0x30);
                } else if ((c1 >= 0x41) && (c1 <= 0x46)) {
                    b1 = (byte) ((c1 - 0x41) + 10);
                } else if ((c1 >= 0x61) && (c1 <= 0x66)) {
                    b1 = (byte) ((c1 - 0x61) + 10);
                } else {
                    throw new IllegalArgumentException("Invalid hex digit: " + c1);
                }
                // The sum wraps into a signed byte. For "FF", b0 is (byte) 240 = -16 and b1 is 15,
                // giving -1, which is 0xFF.
                result[n++] = (byte) (b0 + b1);
            }
            return result;
        }
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so {0x0A, (byte) 0xFF}
     * gives "0AFF".
     */
    public static String binaryToHex(byte[] binary) {

        StringBuffer result = new StringBuffer();

        for (int i = 0; i < binary.length; i++) {
            byte b = binary[i];
            // Masking after the byte widens to int drops the sign bits, so h stays 0 to 15. For
            // (byte) 0xAB, h is 10 and prints 'A'.
            byte h = (byte) ((b & 0xf0) >> 4);
            if (h <= 9) {
                result.append((char) (0x30 + h));
            } else {
                result.append((char) (0x41 + (h - 10)));
            }

            b = (byte) (b & 0x0f);
            if (b <= 9) {
                result.append((char) (0x30 + b));
            } else {
                result.append((char) (0x41 + (b - 10)));
            }
        }
        return result.toString();
    }

}
