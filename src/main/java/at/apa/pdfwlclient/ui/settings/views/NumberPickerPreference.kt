/*
 * Dialog-backed settings entry that, as shown, only recolors its title with the category title
 * color when bound. It is open, so subclasses may extend it, and it needs at least a context and
 * attributes because attrs has no default.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import androidx.preference.ktx.R

@Suppress("unused")
open class NumberPickerPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = R.attr.preferenceStyle
) : DialogPreference(context, attrs, defStyleAttr) {

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        val titleView = holder!!.findViewById(android.R.id.title) as TextView
        titleView.setTextColor(
            ContextCompat.getColor(
                context,
                at.apa.pdfwlclient.vrm_rheinmainpresse.R.color.preferences_category_title
            )
        )
    }
}
