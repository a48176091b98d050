// Stand-in for androidx AlertDialog: a framework AlertDialog, built by the nested Builder.
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class d_2 extends AlertDialog {
    d_2(Context context) {
        super(context);
    }

    /** Stand-in for AlertDialog.Builder. */
    public static class a_2 {
        private final Context context;
        private View view;
        private boolean cancelable = true;

        public a_2(Context context) {
            this.context = context;
        }

        /** setView */
        public a_2 b(View view) {
            this.view = view;
            return this;
        }

        /** setCancelable */
        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** create */
        public d_2 a() {
            d_2 dialog = new d_2(context);
            dialog.setView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
