/*
 * Reads a QR code from a picture. initModel and the capture button both open
 * DialogUtils.CameraToastDialog, and the chosen picture comes back through inActivityResult. The
 * newest bitmap is then decoded with ZXing. On success the text goes back to the caller with
 * RESULT_OK and the screen closes. On failure a toast shows 未识别到二维码, and the button can be used to
 * try another picture.
 */
package com.mibenia.app.zhitou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mibenia.app.zhitou.R;
import com.mibenia.app.zhitou.base.BaseActivity_One;
import com.mibenia.app.zhitou.utils.DialogUtils;
import com.mibenia.app.zhitou.views.CastOmerToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描二维码: stands in for a live camera scanner (a device, not rebuilt here). It takes a picture (camera or gallery)
 * and returns the QR text decoded from it in extra "result".
 */
public class TwoCodeCapture extends BaseActivity_One {

    @Override
    public int setLayout() {
        return R.layout.activity_two_code_capture;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.item_title2_name)).setText("扫描二维码");
        findViewById(R.id.item_title2_more).setOnClickListener(mClick);
        findViewById(R.id.twocode_capture_btn).setOnClickListener(mClick);
    }

    @Override
    public void initDate() {
        bitmaps = new ArrayList<Bitmap>();
    }

    @Override
    public void initModel() {
        DialogUtils.CameraToastDialog(ac);
    }

    @Override
    protected void inClick(View v) {
        switch (v.getId()) {
            case R.id.item_title2_more:
                finish(ac);
                break;
            case R.id.twocode_capture_btn:
                DialogUtils.CameraToastDialog(ac);
                break;
        }
    }

    @Override
    protected void inActivityResult(List<Bitmap> bitmaps2) {
        // Only the last picture in the list is decoded; earlier ones are ignored.
        Bitmap bm = bitmaps2.get(bitmaps2.size() - 1);
        int w = bm.getWidth(), h = bm.getHeight();
        // One ARGB int per pixel, row by row; for example, a 640×480 picture gives 307200 ints.
        int[] pixels = new int[w * h];
        bm.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // HybridBinarizer turns the luminance into black and white for QRCodeReader. A picture
            // with no readable QR code makes decode throw a ReaderException.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish(ac);
        } catch (ReaderException e) {
            CastOmerToast.showToast(ac, "未识别到二维码", 2000);
        }
    }

    @Override
    public void responseCall(String jsonObject) {
    }
}
