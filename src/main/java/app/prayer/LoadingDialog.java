/*
 * Shows a dialog with a message on a transparent background and hides it on request; each
 * showLoading builds a fresh dialog, and only the latest one is held for dismissLoading.
 */
package app.prayer;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dravelor.tq.R;

public class LoadingDialog {

    private Dialog dialog;
    private Context context;

    public LoadingDialog(Context context){
        this.context = context;
    }

    public void showLoading(String loadingMessage){
        dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog_loading);
        // Back presses and outside taps cannot close it, so callers must call dismissLoading.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvLoading = dialog.findViewById(R.id.id_tv_loadingmsg);
        tvLoading.setText(loadingMessage);
        dialog.show();
    }

    public void dismissLoading(){
        // Does nothing if showLoading was never called.
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
