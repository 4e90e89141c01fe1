/*
 * TextView that ignores alignment changes and shortens long text to 47 characters plus an
 * ellipsis.
 */
package com.mibenia.app.zhitou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mibenia.app.zhitou.utils.Utils;

public class RowTextView extends TextView {
    public RowTextView(Context context) {
        super(context);
    }

    public RowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setTextAlignment(int textAlignment) {
        // alignment changes are ignored
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        Utils.log2("start:" + start + "——lengthBefore:" + lengthBefore + "lengthAfter:" + lengthAfter);

        // A 60-character setText becomes 47 characters plus "...", 50 in all; the nested setText
        // comes back here with lengthAfter 50, which is not above 50, so the cut happens only
        // once.
        if (lengthAfter > 50) {
            CharSequence subSequence = text.subSequence(0, 47);
            setText(subSequence + "...");
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

}
