/*
 * Loads the issue on an IO thread and finds the add-on with the given id. It then keeps the
 * slideshow add-ons of that add-on's news item, in their listed order. The main thread shows them
 * in a ViewPager2 with a page counter. Any failure is logged and closes the activity.
 */
package at.apa.pdfwlclient.ui.slideshow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.video.VideoActivity
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import com.bumptech.glide.Glide
import helpers.DisposableHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Shows the pictures of an article's slideshow: the slideshow add-ons of the news item that owns
 * the given add-on, each add-on's filename being the picture's URL. It opens at the given picture
 * number.
 */
class SlideshowActivity : BaseActivity() {

    @Inject
    lateinit var issueModelDatabaseHelper: IssueModelDatabaseHelper

    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(R.layout.activity_slideshow)
        findViewById<View>(R.id.jpg_viewer_dialog_close_button).setOnClickListener { finish() }

        val addonId = intent.getStringExtra("BUNLDE_ADDONID")
        val issueId = intent.getStringExtra("BUNDLE_ISSUE_ID") ?: ""
        val number = intent.getIntExtra("BUNLDE_SLIDESHOWNUMBER", 0)
        subscription = issueModelDatabaseHelper.getIssue(issueId)
                .map { issue ->
                    val addOns = VideoActivity.findAddOns(issue)
                    // first throws when no add-on carries addonId. The error branch below then
                    // logs and closes the activity.
                    val newsItemId = addOns.first { it.addonId == addonId }.newsItemId
                    // The given add-on need not be a slideshow itself, because its news item
                    // decides the set. The type is compared without case, so "Slideshow" and
                    // "slideshow" both count.
                    addOns.filter { it.newsItemId == newsItemId && it.type.equals(AddOn.TYPE.slideshow.name, ignoreCase = true) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pictures -> showPictures(pictures, number) }) { throwable ->
                    Timber.w(throwable, "Slideshow -> add-on %s of issue %s not found", addonId, issueId)
                    finish()
                }
    }

    private fun showPictures(pictures: List<AddOn>, number: Int) {
        val pageNumber = findViewById<TextView>(R.id.slideshow_pagenumber)
        val pager = findViewById<ViewPager2>(R.id.slideshow_view_pager)
        pager.adapter = PictureAdapter(pictures)
        // The counter is one-based: position 2 of 5 pictures shows "3 / 5".
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageNumber.text = "${position + 1} / ${pictures.size}"
            }
        })
        // The start number is clamped to the list, so 7 with 3 pictures opens the third. For an
        // empty list the upper bound is raised from -1 to 0, because coerceIn throws when its
        // maximum is below its minimum.
        pager.setCurrentItem(number.coerceIn(0, (pictures.size - 1).coerceAtLeast(0)), false)
    }

    override fun onDestroy() {
        // The database load may still be running, so its subscription is disposed here. That keeps
        // showPictures and finish from reaching a destroyed activity.
        DisposableHelper.dispose(subscription)
        super.onDestroy()
    }

    private inner class PictureAdapter(private val pictures: List<AddOn>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slideshow_image, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Glide gets each add-on's filename as the image address. Passing the activity to
            // Glide ties the load to the activity's lifecycle.
            Glide.with(this@SlideshowActivity).load(pictures[position].filename)
                    .into(holder.itemView.findViewById<ImageView>(R.id.slideshow_image))
        }

        override fun getItemCount(): Int = pictures.size
    }
}
