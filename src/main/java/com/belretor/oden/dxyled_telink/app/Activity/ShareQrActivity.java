/*
 * Shows a QR code for sharing the current mesh, built from the mesh name and id stored in
 * preferences. Gson serialises them to JSON, which is drawn as a square QR bitmap with the qr_logo
 * drawable. When no mesh name is stored, a no-LED message is shown instead. The window is set to
 * full brightness, and the back button or back key closes the screen.
 */
package com.belretor.oden.dxyled_telink.app.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.autolayout.AutoLayoutActivity;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.model.QrModule.QrShareItem;
import com.belretor.oden.leoled.R;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_share_qr)
@NoTitle
public class ShareQrActivity extends AutoLayoutActivity {

    @ViewById
    ImageView qrImage;

    @ViewById
    ImageButton backButton;
    @ViewById
    TextView noLedText;

    @Pref
    AppPrefs prefs;

    @Click
    void backButtonClicked() {
        finish();
        // Calling overridePendingTransition right after finish applies the zoom animations to this
        // exit.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }

    @AfterViews
    void initViews() {
        // A stored name equal to AppConfig.nullText means no mesh is set up, so no QR code is
        // built.
        if (prefs.userMeshName().get().equals(AppConfig.nullText)) {
            noLedText.setText(getString(R.string.no_add_led));
        } else {
            String QrJson = buildQrJson();
            showQrBitmap(QrJson);
        }
        // Brightness 1.0F is the maximum and affects only this window; it is set in both branches.
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.screenBrightness = 1.0F;
        getWindow().setAttributes(localLayoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showQrBitmap(String QrData) {
        // The same size is passed for width and height, so the QR bitmap is square.
        int size = BleUtils.dpToPx(this, 300.0F);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo);
        Bitmap QrBitmap = com.xys.libzxing.zxing.encoding.EncodingUtils.createQRCode(QrData, size, size, logo);
        qrImage.setImageBitmap(QrBitmap);
    }


    private String buildQrJson() {
        // The item is built from the current name and id preferences, and Gson writes its fields
        // as a JSON object, which is also logged.
        QrShareItem qrShareItem = new QrShareItem(prefs.userMeshName().get(), prefs.userMeshNameId().get());
        String qrData = new Gson().toJson(qrShareItem);
        LogUtil.log("QrData: " + qrData);
        return qrData;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key release, and super.onKeyUp still runs after finish.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            default:
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

}
