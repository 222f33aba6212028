/*
 * All three bodies do nothing, so callbacks a subclass does not override have no effect, and
 * overrides need not call super.
 */
package com.selviro.ly.list;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty bodies: callers override only the method they need.
 */
public class ITextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
