/*
 * A GLSurfaceView that hands drawing to an OpenGLRenderer and passes touch, lifecycle and
 * soft-keyboard text on to the native engine and MainActivity. Touch events become Runnables from
 * TouchManager, which are queued to run on the GL thread. Resume and pause are also queued to the
 * GL thread. Resume is queued after super.onResume, so the thread is running again. Pause is
 * queued before super.onPause, so the event is already in the queue when the pause is requested.
 * The soft keyboard is offered only while MainActivity.m_keyboardInputValid is set; its edits land
 * in mText and are sent to MainActivity as a draft or a commit.
 */
package com.syvetix.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.DalbeVel.DestinyChild.MainActivity;
import com.syvetix.sensor.TouchManager;

public class OpenGLSurfaceView extends GLSurfaceView {
    private static final int OPENGLES_VERSION = 2;

    private OpenGLRenderer mRenderer;
    private TouchManager touchMgr;
    // The soft keyboard's text while MainActivity.m_keyboardInputValid is set.
    private final Editable mText = Editable.Factory.getInstance().newEditable("");

    public OpenGLSurfaceView(Context context, OpenGLRenderer renderer) {
        super(context);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        setEGLContextClientVersion(OPENGLES_VERSION);
        // Gives the engine the same GLES version that the EGL context is created with, so both
        // sides agree.
        nativeSetOpenglesVersion(OPENGLES_VERSION);

        this.mRenderer = renderer;
        // setRenderer starts the GL thread. GLSurfaceView requires setEGLContextClientVersion to
        // be called before it, which is why the version is set first.
        setRenderer(renderer);

        touchMgr = new TouchManager();
    }

    /**
     * The size and FPS accessors only forward to the renderer, which holds the values.
     */
    public void SetSize(int width, int height) {
        this.mRenderer.SetSize(width, height);
    }

    public int GetWidth() {
        return this.mRenderer.GetWidth();
    }

    public int GetHeight() {
        return this.mRenderer.GetHeight();
    }

    public void SetFPS(int fps) {
        this.mRenderer.SetFPS(fps);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // TouchManager may return null, in which case nothing is queued. A non-null handler runs
        // on the GL thread, not on the UI thread.
        Runnable eventHandler = touchMgr.GetTouchEventHandler(e);
        if (eventHandler != null)
            queueEvent(eventHandler);
        // Returning true for every event, even when no handler was made, keeps the rest of each
        // gesture coming to this view.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        queueEvent(new Runnable() { @Override public void run() { OpenGLSurfaceView.nativeResume(); } });
    }

    @Override
    public void onPause() {
        queueEvent(new Runnable() { @Override public void run() { OpenGLSurfaceView.nativePause(); } });
        super.onPause();
    }

    /**
     * One step of the download that goes on while the game is paused. The GL thread is paused then, so
     * the engine is called on this thread.
     */
    public void UpdateBackgroundDownload() {
        nativeUpdateBackgroundDownload();
    }

    public void clearText() {
        mText.clear();
        // restartInput makes the keyboard drop its own copy of the old text and composition, so it
        // starts again from the emptied mText.
        getInputMethodManager().restartInput(this);
    }

    public void hideKeyboard() {
        // The flag is cleared first, so onCheckIsTextEditor and onCreateInputConnection stop
        // offering input from here on.
        MainActivity.m_keyboardInputValid = false;
        getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return MainActivity.m_keyboardInputValid;
    }

    /**
     * While ShowKeyboard's input is open, the soft keyboard edits mText: every change becomes the draft,
     * and the done action or the enter key commits it and hides the keyboard.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (!MainActivity.m_keyboardInputValid)
            return null;

        outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
        // Plain text with a Done action; NO_EXTRACT_UI keeps the keyboard from opening its
        // full-screen editor, so typing stays over the game.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // With fullEditor set to true, the base class applies the keyboard's edits to the Editable
        // returned by getEditable, which is mText.
        return new BaseInputConnection(this, true) {
            @Override
            public Editable getEditable() {
                return mText;
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // super applies the change to mText first, so keepDraft then sends the updated
                // whole text.
                return keepDraft(super.commitText(text, newCursorPosition));
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                return keepDraft(super.setComposingText(text, newCursorPosition));
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                return keepDraft(super.deleteSurroundingText(beforeLength, afterLength));
            }

            @Override
            public boolean performEditorAction(int actionCode) {
                // Any action code commits, not only IME_ACTION_DONE.
                commitInput();
                return true;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    commitInput();
                    return true;
                }
                // A hardware or soft delete key goes through the deleteSurroundingText override,
                // which removes one character before the cursor and updates the draft.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                    return deleteSurroundingText(1, 0);
                return super.sendKeyEvent(event);
            }
        };
    }

    /**
     * Sends the whole current text as the draft, then passes the edit's own result back unchanged.
     */
    private boolean keepDraft(boolean result) {
        MainActivity.SetInputDialogTextInDraft(mText.toString());
        return result;
    }

    private void commitInput() {
        // The text is committed before the keyboard is hidden. Hiding clears the input flag, so no
        // further edits follow the commit.
        MainActivity.CommitInputDialogText();
        hideKeyboard();
    }

    private native static void nativeUpdateBackgroundDownload();
    private native static void nativeSetOpenglesVersion(int version);
    private native static void nativeResume();
    private native static void nativePause();
}
