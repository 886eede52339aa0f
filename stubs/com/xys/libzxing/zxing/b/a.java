// Stand-in for the libzxing helper library (com.xys.libzxing), written for this project: the
// decode-format sets under the names the code calls. a() = QR code, b() = the 1-D barcodes
// (product and industrial codes). DecodeThread adds b() for mode 256, a() for 512, both for 768.
package com.xys.libzxing.zxing.b;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

public final class a {
    private a() {
    }

    /** The QR code format. */
    public static Collection<BarcodeFormat> a() {
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }

    /** The 1-D formats. */
    public static Collection<BarcodeFormat> b() {
        return EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    }
}
