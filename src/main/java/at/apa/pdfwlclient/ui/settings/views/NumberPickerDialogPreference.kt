package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

/**
 * A styled dialog preference holding a whole number. PreferenceFragment opens a
 * NumberPickerDialogFragment for it; a value picked there goes through the change listener first
 * and is stored only when the listener accepts it.
 */
class NumberPickerDialogPreference(context: Context, attrs: AttributeSet?) :
    NumberPickerPreference(context, attrs) {

    init {
        // NumberPickerPreference takes the plain preference style, which names no dialog buttons.
        if (positiveButtonText == null) positiveButtonText = context.getString(android.R.string.ok)
        if (negativeButtonText == null) negativeButtonText = context.getString(android.R.string.cancel)
    }

    var value: Int = 0
        set(value) {
            field = value
            persistInt(value)
        }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any = a.getInt(index, 0)

    override fun onSetInitialValue(defaultValue: Any?) {
        value = getPersistedInt(defaultValue as? Int ?: 0)
    }
}
