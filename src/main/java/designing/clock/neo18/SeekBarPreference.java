/*
 * Lets the user pick an int from 0 to 100 on a SeekBar that is the dialog's whole view, and stores
 * it with persistInt. The value field links the steps: onSetInitialValue fills it from storage or
 * the XML default, onCreateDialogView copies it into a new SeekBar, and onDialogClosed copies the
 * bar back and persists it.
 */
package designing.clock.neo18;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A percentage from 0 to 100, chosen on a SeekBar in a dialog and stored as an int, as the engine
 * reads key_range5 and key_range6.
 */
public class SeekBarPreference extends DialogPreference {

    private SeekBar seekBar;
    private int value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setProgress(value);
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A cancelled dialog or a listener returning false leaves value and storage unchanged, so
        // the next dialog opens at the old value.
        if (positiveResult && callChangeListener(seekBar.getProgress())) {
            value = seekBar.getProgress();
            persistInt(value);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Without an android:defaultValue attribute the default is 0.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restoring reads the stored int, falling back to the current field (0 on a new object). A
        // fresh default is written back at once, so later reads find it.
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
        persistInt(value);
    }
}
