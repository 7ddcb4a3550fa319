/*
 * Connects OnboardingAboCodeFragment to its layout: four required views go into its fields, and
 * the submit button is wired to the fragment's onSubmitAboCode. If any of these ids is missing
 * from the layout, binding fails rather than leaving a field null.
 */
package at.apa.pdfwlclient.ui.onboarding.abocode;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.ui.BaseFragment_ViewBinding;
import at.apa.pdfwlclient.vrm_rheinmainpresse.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class OnboardingAboCodeFragment_ViewBinding extends BaseFragment_ViewBinding {
  @UiThread
  public OnboardingAboCodeFragment_ViewBinding(OnboardingAboCodeFragment target, View source) {
    super(target, source);

    // The lookups also check the type, so a view with one of these ids but of another class, e.g.
    // an abocode view that is not an EditText, fails here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.abocode_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.aboCodeInput = Utils.findRequiredViewAsType(source, R.id.abocode_input, "field 'aboCodeInput'", TextInputLayout.class);
    target.aboCode = Utils.findRequiredViewAsType(source, R.id.abocode, "field 'aboCode'", EditText.class);
    target.layoutNoConnection = Utils.findRequiredViewAsType(source, R.id.noconnection, "field 'layoutNoConnection'", ConstraintLayout.class);
    // The submit button has no field; only its click is bound, and it calls onSubmitAboCode.
    View submitView = Utils.findRequiredView(source, R.id.abocode_next, "method 'onSubmitAboCode'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap submits the code only once.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitAboCode();
      }
    });
  }
}
