package at.apa.pdfwlclient.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Base of the tab fragments that show a shelf of content. A subclass prepares its own content in
 * onPrepareFragment, which runs once its view has been created.
 */
public abstract class ShelfFragment extends MainBaseFragment {

    /**
     * Prepares the fragment's content; called after its view has been created and bound.
     */
    protected abstract void onPrepareFragment();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onPrepareFragment();
    }
}
