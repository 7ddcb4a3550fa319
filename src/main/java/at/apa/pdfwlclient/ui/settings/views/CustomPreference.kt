/*
 * Plain settings entry that differs from the standard Preference only by recoloring its title on
 * every bind. JvmOverloads creates the two-argument constructor that XML inflation needs, and it
 * falls back to the library's preferenceStyle attribute.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

@Suppress("unused")
class CustomPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.preference.ktx.R.attr.preferenceStyle
) : Preference(context, attrs, defStyleAttr) {

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // The holder must be non-null and the bound layout must hold a TextView with id
        // android.R.id.title, otherwise the !! or the cast throws.
        val titleView = holder!!.findViewById(android.R.id.title) as TextView
        titleView.setTextColor(ContextCompat.getColor(context, R.color.preferences_textColorPrimary))
    }
}
