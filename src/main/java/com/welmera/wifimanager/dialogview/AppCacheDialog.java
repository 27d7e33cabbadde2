/*
 * Shows a modal panel from the dialog_appcache layout that plays an animated GIF through Glide and
 * closes when the backs view is tapped. It holds no state and reports nothing back to the caller.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;

/**
 * APP缓存清理的dialog
 *
 */
public class AppCacheDialog extends BaseDialog {

    public AppCacheDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appcache);
        // The GIF needs the clean_image view to exist, so loading happens after setContentView has
        // inflated the layout.
        ImageView imagesBack = findViewById(R.id.clean_image);
        //加载GIF
        Glide.with(getContext())
                .asGif()
                .load(R.drawable.main_clean_animal_cion)
                .into(imagesBack);

        findViewById(R.id.backs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
