/*
 * Colors the first occurrence of a keyword inside a text and places the result in a TextView.
 */
package me.zhouzhuo810.zznote.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class HighlightUtils {

    /**
     * 对指定关键字高亮
     */
    public static void highlight(TextView textView,String key,String value,int color){

        if(textView == null){
            return;
        }

        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(value);

        // Only the first match is colored: for key "ab" in "xabyab" the span covers indices 1 to
        // 3. key must not be null, because String.indexOf throws on null.
        int startIndex = value.indexOf(key);

        if (startIndex != -1) {
            spannableStringBuilder.setSpan(span, startIndex, startIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        } else {
            // With no match the plain text is set, which replaces any spans left from an earlier
            // bind.
            textView.setText(value);
        }
    }

}
