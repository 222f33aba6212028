// Working replacement of the rich text library (com.gx.richtextlibrary), not the real library.
package com.gx.richtextlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Working replacement of the rich text editor (not the real library): a vertical run of
 * EditTexts with images between them. insertImage() puts an image after the text being edited,
 * with a new text box after it; buildHtml() and showContent() write and read the HTML form.
 */
public class RichEditText extends LinearLayout {

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addEditText(0);
    }

    public void insertImage(String url) {
        View focused = findFocus();
        int index = focused == null ? getChildCount() : indexOfChild(focused) + 1;
        addView(RichContent.imageView(getContext(), url), index);
        addEditText(index + 1).requestFocus();
    }

    /** The HTML of editText's content; "" when it is empty. */
    public String buildHtml(RichEditText editText) {
        return RichContent.html(editText);
    }

    /** Replaces editText's content with html, leaving a text box at the end to type on. */
    public void showContent(RichEditText editText, String html) {
        RichContent.show(editText, html, true);
        if (!(editText.getChildAt(editText.getChildCount() - 1) instanceof EditText)) {
            editText.addEditText(editText.getChildCount());
        }
    }

    private EditText addEditText(int index) {
        EditText editText = new EditText(getContext());
        addView(editText, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }
}
