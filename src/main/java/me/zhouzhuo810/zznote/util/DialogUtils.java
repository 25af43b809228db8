/*
 * Builds and shows two kinds of dialog, each held in its own static field so that at most one of
 * each exists at a time. showContentDialog hosts a caller-supplied view as a full-width sheet
 * anchored to the bottom of the screen. showAddDirDialog inflates a name-entry form and reports
 * either the trimmed name or a cancel through DirInputListener. The dismiss methods cancel the
 * held dialog and clear its field, and the add-dir dialog also clears its field on any dismissal
 * so that the next call can build a fresh one.
 */
package me.zhouzhuo810.zznote.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qiezi.bianq.R;

public class DialogUtils {


    /**
     * Holds the current bottom sheet, or null when none is held; the fields keep the Context each
     * dialog was built with until they are cleared.
     */
    private static Dialog contentDialog;
    private static Dialog addDirDialog;

    /**
     * Callback for the add-dir form; either method runs before the dialog is dismissed, and
     * onConfirm receives the trimmed text with no length check applied.
     */
    public interface DirInputListener{
        void onConfirm(String dirName);
        void onCancel();
    }

    public static void dismissAddDirDialog() {
        if (addDirDialog != null) {
            // cancel also fires the dismiss listener set in showAddDirDialog, which clears the
            // field as well.
            addDirDialog.cancel();
            addDirDialog = null;
        }
    }

    public static void dismissContentDialog() {
        if (contentDialog != null) {
            contentDialog.cancel();
            contentDialog = null;
        }
    }

    public static void showContentDialog(Context context, View contentView, boolean cancelable) {
        // Any previous sheet is closed first, so the field is null below and every call builds a
        // new dialog around the given view.
        dismissContentDialog();
        if (contentDialog == null) {
            contentDialog = new Dialog(context, R.style.transparentWindow);
            contentDialog.setContentView(contentView);
            Window window = contentDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setWindowAnimations(R.style.AnimationDialog);
                // Removing the decor padding, together with the MATCH_PARENT width, lets the
                // content span the full screen width.
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.BOTTOM);
                // Pushes the changed width and height back to the window.
                contentDialog.onWindowAttributesChanged(lp);
            }
            // cancelable governs only taps outside the sheet.
            contentDialog.setCanceledOnTouchOutside(cancelable);
            contentDialog.show();
        }
    }

    public static void showAddDirDialog(Context context,boolean cancelable,final DirInputListener listener) {

        // A new form view and its listeners are built on every call, but they are used only when
        // no add-dir dialog is already held; otherwise the existing dialog stays as it is.
        View contentView = LayoutInflater.from(context).inflate(R.layout.add_dir_dialog,null);

        final EditText editText = (EditText) contentView.findViewById(R.id.et_dir_name);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancel();
                }
                dismissAddDirDialog();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed before the name reaches onConfirm.
                String name = editText.getText().toString().trim();
                if(listener != null){
                    listener.onConfirm(name);
                }
                dismissAddDirDialog();
            }
        });

        // At most one add-dir dialog exists at a time; the field is cleared by both buttons and by
        // the dismiss listener below.
        if (addDirDialog == null) {
            addDirDialog = new Dialog(context, R.style.transparentWindow);
            addDirDialog.setContentView(contentView);
            Window window = addDirDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                addDirDialog.onWindowAttributesChanged(lp);
            }
            addDirDialog.setCanceledOnTouchOutside(cancelable);
            // The back key closes the dialog without the buttons, so the field is cleared here
            // too; otherwise no dialog would show again.
            addDirDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    addDirDialog = null;
                }
            });
            addDirDialog.show();
        }
    }
}
