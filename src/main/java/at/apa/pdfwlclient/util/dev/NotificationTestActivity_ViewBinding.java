/*
 * Binds NotificationTestActivity's nine button fields by looking up each id in the source view and
 * casting it to Button, after the superclass binding has run. No listeners are attached here,
 * because the activity sets them all in onCreate.
 */
package at.apa.pdfwlclient.util.dev;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseActivity_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import bindings.ButterKnifeUtils;

@SuppressWarnings("all")
public class NotificationTestActivity_ViewBinding extends BaseActivity_ViewBinding {
  @UiThread
  public NotificationTestActivity_ViewBinding(NotificationTestActivity target, View source) {
    super(target, source);

    // Each lookup passes a description naming the target field, alongside the id and the expected
    // class.
    target.btnTextNotification = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_textnotification, "field 'btnTextNotification'", Button.class);
    target.btnTextNotification2 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_textnotification2, "field 'btnTextNotification2'", Button.class);
    // This field name keeps the text numbering, but it is bound to the live-content button id, and
    // the activity uses it for onLiveContentClick.
    target.btnTextNotification3 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_livecontentnotification, "field 'btnTextNotification3'", Button.class);
    target.btnIssueNotification = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_issuenotification, "field 'btnIssueNotification'", Button.class);
    target.btnIssueNotification2 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_issuenotification2, "field 'btnIssueNotification2'", Button.class);
    target.btnIssueBgNotification = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_issuebgnotification, "field 'btnIssueBgNotification'", Button.class);
    target.btnIssueBgNotification2 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_issuebgnotification2, "field 'btnIssueBgNotification2'", Button.class);
    target.btnIssueBgNotification3 = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_issuebgnotification3, "field 'btnIssueBgNotification3'", Button.class);
    target.btnMedianotification = ButterKnifeUtils.findRequiredViewAsType(source, R.id.btn_medianotification, "field 'btnMedianotification'", Button.class);
  }
}
