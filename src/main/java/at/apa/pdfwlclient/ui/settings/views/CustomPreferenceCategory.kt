/*
 * Settings category header that recolors its title text with preferences_category_title on every
 * bind. JvmOverloads supplies the XML constructors, and the default style falls back to the
 * library's preferenceCategoryStyle attribute.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

@Suppress("unused")
class CustomPreferenceCategory @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.preference.ktx.R.attr.preferenceCategoryStyle
) : PreferenceCategory(context, attrs, defStyleAttr) {

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // Throws if the holder is null or the header layout has no TextView with
        // android.R.id.title.
        val titleView = holder!!.findViewById(android.R.id.title) as TextView
        titleView.setTextColor(ContextCompat.getColor(context, R.color.preferences_category_title))
    }
}
