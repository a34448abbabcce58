/*
 * Collects text input through a dialog built step by step: start creates the builder, each
 * addField call appends an EditText with its field name, and setListener wraps an
 * OnConfirmListener in a click handler. When Confirm is pressed, show's dialog gathers every
 * field's current text into a map keyed by field name. show must run after setListener, otherwise
 * it throws.
 */
package com.syvetix.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputAlertDialogBuilder {

    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog, Map<String, String> input);
    }

    /**
     * Index-aligned with fieldNames: the EditText at position i belongs to the name at position i.
     */
    private ArrayList<EditText> editTexts = new ArrayList<>();
    private ArrayList<String> fieldNames = new ArrayList<>();
    private Context ctx;

    private String title = "Input Parameters";
    private DialogInterface.OnClickListener listener = null;

    private InputAlertDialogBuilder(Context ctx) {
        this.ctx = ctx;
    }

    public static InputAlertDialogBuilder start(Context ctx) {
        return new InputAlertDialogBuilder(ctx);
    }

    public InputAlertDialogBuilder addField(String fieldName, int inputType) {
        // Without an explicit placeholder, the field name itself becomes the hint.
        return this.addField(fieldName, inputType, fieldName);
    }

    public InputAlertDialogBuilder addField(String fieldName, int inputType, String placeHolder) {
        EditText editText = new EditText(ctx);
        editText.setInputType(inputType);
        editText.setHint(placeHolder);
        editTexts.add(editText);
        fieldNames.add(fieldName);
        return this;
    }

    public InputAlertDialogBuilder setListener(OnConfirmListener listener) {
        this.listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < editTexts.size(); i++) {
                    // Duplicate field names collapse to one entry, and the later field's text
                    // overwrites the earlier one.
                    map.put(fieldNames.get(i), editTexts.get(i).getText().toString());
                }
                listener.onConfirm(dialog, map);
            }
        };
        return this;
    }

    public InputAlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        // Guards against a dialog whose Confirm button would have no handler.
        if (listener == null) {
            throw new IllegalStateException("no listener registered");
        }

        LinearLayout linearLayout = new LinearLayout(this.ctx);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, so the visible inset varies with screen density.
        layout.setMarginStart(32);
        layout.setMarginEnd(32);
        for (EditText editText : editTexts) {
            // One LayoutParams instance is shared by every field.
            editText.setLayoutParams(layout);
            linearLayout.addView(editText);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.ctx);
        builder.setTitle(title);
        builder.setView(linearLayout);
        builder.setPositiveButton("Confirm", listener);
        builder.show();
    }
}
