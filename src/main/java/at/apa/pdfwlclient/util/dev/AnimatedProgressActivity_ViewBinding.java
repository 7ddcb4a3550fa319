/*
 * Binds AnimatedProgressActivity's annotated fields by looking up each id in the source view and
 * casting it to the field's type, after the superclass binding has run. It also wires the view
 * with id R.id.btn so that its clicks reach the activity's onButtonClick.
 */
package at.apa.pdfwlclient.util.dev;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.views.CircularProgressBar;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;
import bindings.BindingClickListener;

@SuppressWarnings("all")
public class AnimatedProgressActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept in a field after the constructor, since it is the only bound view that has a listener
   * attached here.
   */
  private View buttonView;

  @UiThread
  public AnimatedProgressActivity_ViewBinding(AnimatedProgressActivity target, View source) {
    super(target, source);

    // Each lookup passes a description naming the target field, alongside the id and the expected
    // class.
    target.progressbar1000 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.progressbar1000, "field 'progressbar1000'", CircularProgressBar.class);
    target.progressbar10000 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.progressbar10000, "field 'progressbar10000'", CircularProgressBar.class);
    target.btnAutomate = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_automate, "field 'btnAutomate'", Button.class);
    target.cardView = ButterKnifeUtils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.progressbarIssue = ButterKnifeUtils.findRequiredViewAsType(source, R.id.progressbar_issue, "field 'progressbarIssue'", CircularProgressBar.class);
    target.ivDownloadIcon = ButterKnifeUtils.findRequiredViewAsType(source, R.id.imageView_playpause, "field 'ivDownloadIcon'", ImageView.class);
    target.downloadLayoutMain = ButterKnifeUtils.findRequiredViewAsType(source, R.id.downloadprogress_mainlayout, "field 'downloadLayoutMain'", FrameLayout.class);
    target.downloadLayoutSpinner = ButterKnifeUtils.findRequiredViewAsType(source, R.id.downloadprogress_iconlayout, "field 'downloadLayoutSpinner'", FrameLayout.class);
    target.imageViewCover = ButterKnifeUtils.findRequiredViewAsType(source, R.id.imageview_cover, "field 'imageViewCover'", ImageView.class);
    // The untyped lookup is enough here because the view is only used to attach a listener, not
    // stored in the activity; its description names the method rather than a field.
    buttonView = ButterKnifeUtils.findRequiredView(source, R.id.btn, "method 'onButtonClick'");
    buttonView.setOnClickListener(new BindingClickListener() {
      @Override
      public void onViewClick(View clickedView) {
        // Forwards to the @OnClick handler, which adds 5 to the progress and refreshes the bars.
        target.onButtonClick(clickedView);
      }
    });
  }
}
