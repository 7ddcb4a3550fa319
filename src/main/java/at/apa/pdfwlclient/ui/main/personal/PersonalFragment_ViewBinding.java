/*
 * After the base binding runs, finds the view with id viewPager in the source and stores it in
 * mViewPager as a PersonalViewPager. A missing view or a wrong type fails the binding.
 */
package at.apa.pdfwlclient.ui.main.personal;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;
import butterknife.internal.Utils;

public class PersonalFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    super(target, source);

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", PersonalViewPager.class);
  }
}
