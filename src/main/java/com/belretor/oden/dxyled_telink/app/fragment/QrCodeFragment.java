/*
 * Turns the share item into JSON and shows it as a QR code with a logo, then raises the window to
 * full brightness. After views are bound, initQr builds a default item from the stored mesh name
 * if none is set, and setShareItem replaces the item and redraws. Nothing is drawn while the
 * stored mesh name equals the app's null-text marker.
 */
package com.belretor.oden.dxyled_telink.app.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;
import com.belretor.oden.dxyled_telink.core.AppConfig;
import com.belretor.oden.dxyled_telink.core.AppPrefs;
import com.belretor.oden.dxyled_telink.model.QrModule.QrsShareItem;
import com.belretor.oden.leoled.R;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_share_all)
public class QrCodeFragment extends Fragment {

    @Pref
    AppPrefs settingsPref;

    @ViewById(R.id.img_qr)
    ImageView qrImage;

    private QrsShareItem shareItem;

    @AfterViews
    void initQr() {
        // Only fills in a default, so an item already set through setShareItem stays on this
        // instance when the view is rebuilt.
        if (shareItem == null) {
            shareItem = new QrsShareItem(settingsPref.userMeshName().get());
        }
        refreshQr();
    }
    private void refreshQr() {
        if (!settingsPref.userMeshName().get().equals(AppConfig.nullText)) {
            String qrData = serializeQr();
            renderQr(qrData);
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            // 1.0f is the top of the window's 0-to-1 brightness range, and it applies to this
            // activity's window.
            params.screenBrightness = 1.0f;
            getActivity().getWindow().setAttributes(params);
        }
    }
    public void setShareItem(QrsShareItem shareItem) {
        this.shareItem = shareItem;
        refreshQr();
    }

    // 生成并显示带 logo 的二维码
    private void renderQr(String qrData) {
        // 300 dp is converted to pixels so the square code keeps the same physical size across
        // screen densities.
        int qrSize = BleUtils.dpToPx(getActivity(), 300);
        Bitmap qrBitmap = com.xys.libzxing.zxing.encoding.EncodingUtils.createQRCode(
                qrData,
                qrSize, qrSize,
                BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo));
        qrImage.setImageBitmap(qrBitmap);
    }

    private String serializeQr() {
        Gson gson = new Gson();
        String qrData = gson.toJson(shareItem);
        LogUtil.log("QrData: " + qrData);
        return qrData;
    }
}
