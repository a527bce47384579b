/*
 * Shows a text dialog and hands back the chosen text and colour. The static show packs the
 * starting text and colour into the arguments Bundle and shows a new fragment, and onViewCreated
 * reads them back. It then builds one colour swatch per COLORS entry and wires Done. colorCode is
 * the state shared between the swatches, which overwrite it and recolour the text, and Done, which
 * reads it. listener is a plain field rather than part of the arguments, so the caller assigns it,
 * usually on the fragment that show returns.
 */
package com.allafen.gallery.PhotoEditer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.allafen.gallery.R;

/**
 * The text dialog of the editor: the user types a text and picks its colour; Done hands both to
 * listener (a new text, or a change to an existing one). An empty text is handed on as well; the
 * listener decides what it means.
 */
public class EditorHelper extends DialogFragment {
    /**
     * Used as the fragment manager tag in show.
     */
    public static final String TAG = EditorHelper.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";

    /** The colours offered for texts and the brush. */
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, 0xFF00BCD4, Color.BLUE, 0xFF9C27B0, 0xFFE91E63, Color.GRAY, 0xFF795548};

    public TextEditListener listener;
    private EditText editText;
    private int colorCode;

    public interface TextEditListener {
        void onTextChanged(int colorCode, String text);
    }

    /** Shows the dialog over the activity with the text and colour to start from. */
    public static EditorHelper show(AppCompatActivity activity, String inputText, int colorCode) {
        // A null inputText still lands in the Bundle, and the two-argument getString in
        // onViewCreated then falls back to "".
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        EditorHelper fragment = new EditorHelper();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        // The fragment is returned so the caller can set listener on it after showing.
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Stretches the window over the whole screen with a transparent background, so only the
        // inflated layout is visible. Both the dialog and its window are checked because either
        // can be null.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.add_text_edit_text);
        TextView done = view.findViewById(R.id.add_text_done_tv);
        LinearLayout colors = view.findViewById(R.id.add_text_color_row);
        // Without arguments, an empty Bundle makes the defaults apply: an empty text and white.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        editText.setText(args.getString(EXTRA_INPUT_TEXT, ""));
        colorCode = args.getInt(EXTRA_COLOR_CODE, Color.WHITE);
        editText.setTextColor(colorCode);
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            // 36 dp in pixels; at density 2.0 each swatch is 72 px square with 12 px side margins.
            int size = (int) (36 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 6, 0, size / 6, 0);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour picked last is the one Done reports, and the text is recoloured
                    // at once as a preview.
                    colorCode = color;
                    editText.setTextColor(color);
                }
            });
            colors.addView(swatch, params);
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard while v is still attached, because its window token is needed
                // for that.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The listener is called after dismiss; editText still holds the typed text, so
                // the reported value is unaffected.
                dismiss();
                if (listener != null) {
                    listener.onTextChanged(colorCode, editText.getText().toString());
                }
            }
        });
    }
}
