// Stand-in for the libzxing helper library (com.xys.libzxing), written for this project: the
// decode-format sets. getQrCodeFormats() = QR code, getBarCodeFormats() = the 1-D barcodes
// (product and industrial codes). DecodeThread adds the bar codes for mode 256, the QR code for
// 512, both for 768.
package com.xys.libzxing.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

public final class DecodeFormatManager {
    private DecodeFormatManager() {
    }

    /** The QR code format. */
    public static Collection<BarcodeFormat> getQrCodeFormats() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }

    /** The 1-D formats. */
    public static Collection<BarcodeFormat> getBarCodeFormats() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }
}
