/*
 * Sets up an EditText in its constructor as a single-line plain-text field whose keyboard shows a
 * search action. Only the two-argument constructor exists, so it can be inflated from layouts but
 * not built from a Context alone.
 */
package com.selviro.ly.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * One-line search box whose keyboard action is "搜索": the screens listen for
 * EditorInfo.IME_ACTION_SEARCH or watch the text.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }
}
