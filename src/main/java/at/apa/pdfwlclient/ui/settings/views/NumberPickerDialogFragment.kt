/*
 * Builds the picker when the dialog is created, sets it from the preference when the dialog is
 * bound, and reads it back when the dialog closes. Create it through newInstance, because that
 * puts the preference's key into the arguments, which is how the fragment finds its preference.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.preference.PreferenceDialogFragmentCompat
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

/**
 * The dialog of a NumberPickerDialogPreference: a number picker starting at the preference's
 * value. OK hands the picked number to the preference's change listener and keeps it only if the
 * listener accepts it.
 */
class NumberPickerDialogFragment : PreferenceDialogFragmentCompat() {

    private lateinit var numberPicker: NumberPicker

    override fun onCreateDialogView(context: Context): View {
        numberPicker = NumberPicker(context)
        // With an id, the picker's state is saved and restored with the dialog, for example across
        // a rotation.
        numberPicker.id = R.id.number_picker
        numberPicker.minValue = MIN_VALUE
        numberPicker.maxValue = MAX_VALUE
        // With wrapping off, scrolling stops at 1 and 500, and values set outside that range are
        // clamped. So a stored 0 shows as 1.
        numberPicker.wrapSelectorWheel = false
        return numberPicker
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        numberPicker.value = (preference as NumberPickerDialogPreference).value
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // Clearing focus makes the picker take in a number still being typed into its text
            // field before value is read.
            numberPicker.clearFocus()
            val preference = preference as NumberPickerDialogPreference
            val picked = numberPicker.value
            if (preference.callChangeListener(picked)) {
                preference.value = picked
            }
        }
    }

    companion object {
        private const val MIN_VALUE = 1
        private const val MAX_VALUE = 500

        @JvmStatic
        fun newInstance(key: String): NumberPickerDialogFragment {
            val fragment = NumberPickerDialogFragment()
            val bundle = Bundle(1)
            bundle.putString(ARG_KEY, key)
            fragment.arguments = bundle
            return fragment
        }
    }
}
