/*
 * Reads the chosen account from the CHOSENACCOUNT extra and shows its name and barcode. It then
 * draws the barcode as a bitmap built pixel by pixel from ZXing's BitMatrix. If encoding fails,
 * the text still shows and only the image stays empty.
 */
package com.pritetor.cuyahogafallslibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pritetor.ctaccountsmanager.CTPatronAccount;

/**
 * The chosen account's library card: name, barcode number and a scannable barcode (Code 128).
 */
public class CTDigitalLibraryCardActivity extends CTBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        screenName = "Digital Library Card";
        ViewStub stub = findViewById(R.id.includeLayout);
        stub.setLayoutResource(R.layout.layout_librarycard);
        stub.inflate();
        super.onCreate(savedInstanceState);

        CTPatronAccount account = new Gson().fromJson(getIntent().getStringExtra("CHOSENACCOUNT"), CTPatronAccount.class);
        ((TextView) findViewById(R.id.lblPatronName)).setText(account.name);
        ((TextView) findViewById(R.id.lblBarcode)).setText(account.barcode);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(account.barcode, BarcodeFormat.CODE_128, 600, 150);
            // Row-major layout: module (x, y) goes at index y * width + x. For example, in a
            // 600-wide matrix the module at x 5, y 2 lands at index 1205.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.imgBarcode)).setImageBitmap(bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("LibraryCard", "No barcode image: " + e);
        }
    }
}
