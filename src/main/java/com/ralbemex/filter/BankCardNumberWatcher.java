/*
 * Reformats a card-number EditText into groups of four digits separated by spaces as the user
 * types. Android calls beforeTextChanged, onTextChanged and afterTextChanged in that order. The
 * first clears the buffer and counts the old spaces, and the second copies the new text into the
 * buffer and decides whether to reformat. The third strips and reinserts the spaces, writes the
 * text back and moves the cursor past any added spaces.
 */
package com.ralbemex.filter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class BankCardNumberWatcher implements TextWatcher {

    private EditText editText;

    int previousLength = 0;
    int currentLength = 0;
    /**
     * Set by onTextChanged when the length changed and is above 3. The !pendingFormat check makes
     * the nested callbacks caused by setText in afterTextChanged clear it, so they do not reformat
     * again.
     */
    boolean pendingFormat = false;
    int cursorPosition = 0;
    private char[] charBuffer;

    private StringBuffer digits = new StringBuffer();
    int spaceCount = 0;

    public BankCardNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        digits.append(s.toString());

        if (currentLength != previousLength && currentLength > 3 && !pendingFormat) {
            pendingFormat = true;
        } else {
            pendingFormat = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousLength = s.length();
        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (pendingFormat) {
            cursorPosition = editText.getSelectionEnd();

            for (int cursor = 0; cursor<digits.length(); ) {
                if (digits.charAt(cursor) == ' ') {
                    digits.deleteCharAt(cursor);
                } else {
                    cursor++;
                }
            }
            int space = 0;
            // Spaces go before indices 4, 9, 14 and 19 of the growing buffer. For example, 16
            // digits become "1234 5678 9012 3456", with no trailing space because the loop stops
            // once the index reaches the length.
            for (int eachPosition = 0;eachPosition<digits.length();eachPosition++) {
                if (eachPosition == 4 || eachPosition == 9 || eachPosition == 14 || eachPosition == 19) {
                    digits.insert(eachPosition, ' ');
                    space++;
                }
            }
            // Typing a fifth digit after "1234" gives "12345": one space now against none before,
            // so the cursor moves from 5 to 6, just after the 5.
            if (space > spaceCount) {
                cursorPosition = cursorPosition+(space-spaceCount);
            }

            charBuffer = new char[digits.length()];
            digits.getChars(0, digits.length(), charBuffer, 0);
            String text = digits.toString();
            if (cursorPosition > text.length())
                cursorPosition = text.length();
            else if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            editText.setText(text);
            Selection.setSelection(editText.getText(), cursorPosition);
            pendingFormat = false;
        }
    }
}
