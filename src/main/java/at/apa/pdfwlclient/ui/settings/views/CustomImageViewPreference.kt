/*
 * Shows a fixed logo bitmap as the widget of a settings entry and hands a fixed URL to
 * UrlHelper.openUrl when the logo is tapped. The constructor injects the helper, sets the widget
 * layout and decodes the bitmap once, and every later bind reuses that same bitmap.
 */
package at.apa.pdfwlclient.ui.settings.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.util.UrlHelper
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import javax.inject.Inject

class CustomImageViewPreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs) {

    @Inject
    lateinit var mUrlHelper: UrlHelper

    private lateinit var mImageView: ImageView

    private var logoBitmap: Bitmap? = null

    init {
        (context as BaseActivity).activityComponent.inject(this)

        widgetLayoutResource = R.layout.preferences_logo

        // The field was just set to null, so this check always passes and the decode runs once per
        // instance.
        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(getContext().resources, R.drawable.apa_logo)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        mImageView = holder.findViewById(R.id.settings_apa_logo) as ImageView

        mImageView.setImageBitmap(logoBitmap)
        mImageView.setOnClickListener { v ->
            mUrlHelper.openUrl(v.context, "http://www.software-vendor.example/")
        }

        // setPadding takes raw pixels, so the real spacing differs between screen densities.
        holder.itemView.setPadding(0, 8, 0, 24)

    }
}
