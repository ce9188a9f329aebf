package com.welvavik.mobile.remote.activities;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Text field that gives the keyboard its own input connection with fixed editor options.
 */
public class HuKeyboardInputTextView extends EditText {
    private HuKeyboardInputConnection mKeyboardInputConnection;

    public HuKeyboardInputTextView(Context context) {
        super(context);
        init();
    }

    public HuKeyboardInputTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HuKeyboardInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init(){
        // One connection is made per view and returned on every onCreateInputConnection call.
        mKeyboardInputConnection = new HuKeyboardInputConnection(this);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs){
        // Overwrites what the keyboard is told: no suggestions and no full-screen extract view,
        // keeping the view's action (Send). Since inputType carries only a flag and no class, the
        // keyboard gets no text class.
        outAttrs.actionLabel = null;
        outAttrs.label = "remote app - keyboard input";
        outAttrs.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | (getImeOptions() & EditorInfo.IME_MASK_ACTION);

        return mKeyboardInputConnection;
    }
        
    public class HuKeyboardInputConnection extends BaseInputConnection {

        public HuKeyboardInputConnection(View textview) {
            // true makes this a full editor, so commits and composing text edit the view's
            // Editable, which getEditable returns.
            super(textview, true);
        }

        @Override
        public Editable getEditable() {
            return HuKeyboardInputTextView.this.getText();
        }

        /**
         * The keyboard's action key (Send) goes to the view's editor action listener.
         */
        @Override
        public boolean performEditorAction(int actionCode) {
            HuKeyboardInputTextView.this.onEditorAction(actionCode);
            return true;
        }

        /**
         * Only logs the text and then uses the base behaviour unchanged.
         */
        @Override 
        public boolean commitText(CharSequence text, int newCursorPosition) {
            Log.d(null, "text=" + text + ", newCursorPosition=" + newCursorPosition);
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            Log.d(null, "text=" + text + ", newCursorPosition=" + newCursorPosition);
            return super.setComposingText(text, newCursorPosition);
        }
    }
}
