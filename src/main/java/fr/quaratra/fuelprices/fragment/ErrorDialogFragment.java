package fr.quaratra.fuelprices.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog to display error when google play services are not available
 */
public class ErrorDialogFragment extends DialogFragment {
    private Dialog dialog = null;

    /**
     * Must be called before show(); onCreateDialog returns whatever was set here, including null.
     */
    public void setDialog(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The dialog is not rebuilt from savedInstanceState, so only the instance passed to
        // setDialog is shown.
        return this.dialog;
    }
}
