// Stand-in for androidx AlertDialog: a framework AlertDialog, built by the nested Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Extends the framework AlertDialog, unlike androidx, whose AlertDialog extends AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    AlertDialog(Context context) {
        super(context);
    }

    /** Stand-in for AlertDialog.Builder. */
    public static class Builder {
        private final Context context;
        private View view;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
