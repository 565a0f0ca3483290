package com.alviza.makeupschool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Arrays;

/**
 * Picks the text size of the target BraidStepFragment. A picked size is shown at once; Keep stores
 * it under "main_sort" in "my_settings", and leaving without keeping goes back to the stored one.
 */
public class ChangeTextSizeFragment extends DialogFragment {

    private static final String[] SIZES = {"12", "14", "16", "18", "20", "24"};

    private int mSize;

    public static ChangeTextSizeFragment newInstance() {
        return new ChangeTextSizeFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences settings = getActivity().getSharedPreferences("my_settings", Context.MODE_PRIVATE);
        mSize = settings.getInt("main_sort", 16);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.action_change))
                .setSingleChoiceItems(SIZES, Arrays.asList(SIZES).indexOf(String.valueOf(mSize)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSize = Integer.parseInt(SIZES[which]);
                                setFontSize(mSize);
                            }
                        })
                .setPositiveButton(getString(R.string.button_keep), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settings.edit().putInt("main_sort", mSize).commit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Runs however the dialog is left: after Keep the stored size is the shown one already.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setDefFontSize();
    }

    protected void setFontSize(int fontSize) {
        ((BraidStepFragment) getTargetFragment()).setFontSize(fontSize);
    }

    protected void setDefFontSize() {
        ((BraidStepFragment) getTargetFragment()).setDefFontSize();
    }
}
