/*
 * Confirmation dialog that hands the delete decision to the DeleteBack passed in: the delete
 * button calls onDelete and then closes, and the cancel button closes without calling it. Both
 * buttons act only when a callback was supplied, so with a null callback neither tap closes the
 * dialog.
 */
package com.welmera.wifimanager.dialogview;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;

public class DeleteDialogView extends BaseDialog {

    private final  DeleteBack mDeleteBack;

    public DeleteDialogView(@NonNull Activity activity,DeleteBack deleteBack) {
        super(activity);
        mDeleteBack=deleteBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_layout);
        findViewById(R.id.buttonCancel).setOnClickListener(view -> {

            if (mDeleteBack!=null){
                dismiss();
            }
        });
        findViewById(R.id.buttonDelete).setOnClickListener(view -> {
            if (mDeleteBack!=null){
                mDeleteBack.onDelete();
                dismiss();
            }

        });
    }

    public interface DeleteBack{
        void onDelete();
    }
}
