/*
 * Shows a slip from Intent extras, then renders the slip layout into a one-page PDF on external
 * storage, offers it through a share chooser, and tries to open it in a viewer. PrintData drives
 * the chain: it captures the layout into the bitmap field, createPdf writes and shares it, and
 * openGeneratedPDF opens it. The file path is built twice from the roll number on screen, so both
 * steps must see the same text.
 */
package com.brasalia.multan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class Talent_hunt_pri extends AppCompatActivity {
    private Bitmap bitmap;
    TextView txt_school_name,txt_testcenter_Address,txt_gender,txt_test_datetime, txtrollno, txtname, txtfathername, txtclass, txtgroup;
    Bundle bundle;
    RelativeLayout rlt_printdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_hunt_print);
        // Installs a VM policy built from an empty builder, which replaces any VM policy already
        // set with one that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        rlt_printdata = findViewById(R.id.rlt_printtalenthunt);
        txtrollno = findViewById(R.id.txt_rollno);
        txtname = findViewById(R.id.txt_print_name);
        txtfathername = findViewById(R.id.txt_pri_fat_name);
        txtclass = findViewById(R.id.txt_classname);
        txtgroup = findViewById(R.id.txt_groupname);
        txt_gender = findViewById(R.id.txt_gender);
        txt_school_name = findViewById(R.id.txt_schol_col_name);
        txt_test_datetime = findViewById(R.id.txt_testdatetime);
        txt_testcenter_Address = findViewById(R.id.txt_textcenteradres);

        bundle = getIntent().getExtras();
        // With no extras, the views keep whatever text the layout defines.
        if (bundle != null) {
            txt_gender.setText(bundle.getString("Gender"));
            txtrollno.setText(bundle.getString("RollNo"));
            txtname.setText(bundle.getString("Name"));
            txtfathername.setText(bundle.getString("FatherName"));
            txtclass.setText(bundle.getString("Class"));
            txtgroup.setText(bundle.getString("Group"));
            txt_school_name.setText(bundle.getString("Institute"));
            txt_test_datetime.setText(bundle.getString("TestDatetime"));
            txt_testcenter_Address.setText(bundle.getString("TestAdCenter"));

        }
    }

    public void PrintData(View v){
        // Captures the layout at its current on-screen size; before layout, or if it is collapsed,
        // width or height is 0 and Bitmap.createBitmap throws IllegalArgumentException.
        bitmap = loadBitmapFromView(rlt_printdata, rlt_printdata.getWidth(), rlt_printdata.getHeight());
        createPdf();
    }

    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    private void createPdf() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The page is sized in screen pixels, e.g. a 1080 x 2340 display yields a 1080 x 2340
        // page, so the PDF size depends on the device.
        int convertHighet = displayMetrics.heightPixels, convertWidth = displayMetrics.widthPixels;
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        // A new Paint is opaque black, so this fills the page black; the scaled bitmap drawn next
        // covers it completely.
        canvas.drawPaint(paint);
        // Stretches the capture to exactly the page size, so its aspect ratio changes whenever the
        // layout's ratio differs from the screen's.
        bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
        paint.setColor(Color.BLUE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        document.finishPage(page);
        // The name is a fixed prefix followed by the roll number text, e.g. roll 1234 gives a name
        // ending in 1234.pdf, so generating it again for the same roll number overwrites the file.
        String targetPdf = "/sdcard/Northwind"+txtrollno.getText().toString()+".pdf";
        File filePath = new File(targetPdf);
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            document.writeTo(outputStream);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            document.close();
            return;
        }
        // close the document
        document.close();
        Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();

        Uri bmpUri = null;
        // From API 24 a content Uri is built through FileProvider; getUriForFile throws
        // IllegalArgumentException if no provider with this authority covers the path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            bmpUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", filePath);
        } else {
            bmpUri = Uri.fromFile(filePath);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricts the share to a single package, so the chooser lists no other apps.
        intent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(intent, "Share"));


        // Called straight after the chooser is launched, without waiting for the share to finish.
        openGeneratedPDF();
    }

    //method to open generated Pdf
    private void openGeneratedPDF() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = new File("/sdcard/Northwind" + txtrollno.getText().toString() + ".pdf");
        // The viewer opens only if the write above succeeded; otherwise the method does nothing,
        // silently.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Talent_hunt_pri.this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }
    }

}
