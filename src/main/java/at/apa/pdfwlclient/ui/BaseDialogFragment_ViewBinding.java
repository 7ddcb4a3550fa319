/*
 * Butter Knife binding for BaseDialogFragment: the constructor finds R.id.progress_loading in the
 * inflated view and stores it in mProgressBar, null if absent.
 */
package at.apa.pdfwlclient.ui;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.Unbinder;

public class BaseDialogFragment_ViewBinding implements Unbinder {
  @UiThread
  public BaseDialogFragment_ViewBinding(BaseDialogFragment target, View source) {
    target.mProgressBar = source.findViewById(R.id.progress_loading);
  }

  @Override
  public void unbind() {
  }
}
