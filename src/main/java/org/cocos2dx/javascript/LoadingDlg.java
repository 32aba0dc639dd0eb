package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;

/**
 * One loader per process. The holder class creates the instance on the first getInstance call.
 */
public class LoadingDlg {

    public static LoadingDlg getInstance() {
        return  InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final LoadingDlg instance = new LoadingDlg();
    }


    private AlertDialog dlg;
    private Context dlgContext;



    private LoadingDlg() {
    }

    public void dismissLoading() {
        if(dlg!=null)
            dlg.dismiss();
    }


    /**
     * 进行自主loading
     */
    public void showLoading(Context context) {
        showLoading(context,false);
    }


    public void showLoading(Context context,boolean cancelable) {

        if(context == null){
            Log.i("#DrawToPee#Loading ", "activity == null");
            return;
        }

        // A dialog that is already showing makes repeat calls no-ops.
        if (dlg != null && dlg.isShowing()) {
            Log.i("#DrawToPee#Loading ", "dlg != null && dlg.isShowing()");
            return;
        }

        // Built with the first context and cancelable value, and again for another context such as
        // a recreated activity. Calls with the same context reuse it and ignore the cancelable value.
        if(dlg == null || dlgContext != context){
            Log.i("#DrawToPee#Loading ", "dlg == null");
            dlg = new AlertDialog.Builder(context)
                    .setView(LayoutInflater.from(context).inflate(R.layout.dialog_progress, null))
                    .setCancelable(cancelable)
                    .create();

            // Transparent, so only the progress layout shows.
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlgContext = context;
        }
        dlg.show();

    }
}
