/*
 * Shows one bundled picture full screen, chosen by the index that the grid screen passes in the
 * "position" extra, and lets the user save it as a file under a "beautiful" folder on external
 * storage. Tapping the picture toggles the save panel, but only while a network is reported
 * active. The save button goes through the runtime storage permission on Android 6.0 (API 23) and
 * later, then into loadAndSave, which wraps save in a progress dialog. Pressing back reopens the
 * grid activity and ends this one.
 */
package com.main.nicegirls;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Imageview extends Activity {
    private ImageView image;
    private Button saveimage;
    private GridView grid;
    private ProgressDialog progressDialog;
    int position;
    /**
     * True while the save panel is hidden, so the next tap on the picture shows it; each tap flips
     * it.
     */
    boolean saveVisible = true;
    View save;
    /**
     * Filled from Build.VERSION.SDK_INT in onCreate and checked by the save button to decide
     * whether a runtime permission request is needed.
     */
    int version;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult to
     * recognise the answer.
     */
    int EXTERNAL_STORAGE_CODE = 100;

    /**
     * Holds 45 entries, indexes 0 to 44. The grid position received in the extra is used directly
     * as an index here, so this list must keep the same order and length as the one in
     * MainActivity.
     */
    int pictures[] = new int[]{R.drawable.hgtt, R.drawable.sdfgsdfd, R.drawable.asdgfhg, R.drawable.czdvzv, R.drawable.dsfggggggggg, R.drawable.sgdxfjc, R.drawable.asfdf, R.drawable.awfas,
            R.drawable.asfadzgfv, R.drawable.zsfdvs, R.drawable.adfsa, R.drawable.asdhfkg, R.drawable.sdhbdgfh, R.drawable.afs, R.drawable.asfsfd, R.drawable.afwdsgf, R.drawable.zdvxf,
            R.drawable.awfwagv, R.drawable.asfdghggfsd, R.drawable.sdafdgshjttu, R.drawable.dzncvmc, R.drawable.dthghjvmjf, R.drawable.ftyrehjefrt, R.drawable.fghdstrewg, R.drawable.daesydsys,
            R.drawable.agdst, R.drawable.dgfhtdfd, R.drawable.agsdhtgd, R.drawable.dfgfhddhg, R.drawable.zdgzgdzgd, R.drawable.adggfh, R.drawable.awrfjtg, R.drawable.hgfgnht,
            R.drawable.cfbdfbfdg, R.drawable.cfcjgbfib, R.drawable.zdghhy, R.drawable.gffdfg, R.drawable.awegsy, R.drawable.dsbgxg, R.drawable.we4ryr6t, R.drawable.dahbfxjn,
            R.drawable.awtdydfh, R.drawable.asdfgjhfgdf, R.drawable.xgdsf, R.drawable.aehgsfdh};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageview);
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;
        image = (ImageView) findViewById(R.id.image);
        save = findViewById(R.id.save);
        saveimage = (Button) findViewById(R.id.saveimage);

        Bundle x = getIntent().getExtras();
        // getExtras returns null if the activity is started without extras, and a position outside
        // 0..44 makes the next line throw ArrayIndexOutOfBoundsException.
        position = x.getInt("position");
        image.setImageResource(pictures[position]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (saveVisible) {
                        save.setVisibility(View.VISIBLE);
                        saveVisible = false;
                    } else {
                        save.setVisibility(View.GONE);
                        saveVisible = true;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Internet Need", Toast.LENGTH_LONG).show();
                }
            }
        });

        saveimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 storage permission is granted at install time, so the file is
                // written straight away.
                if (version >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(Imageview.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The request returns at once; the user's answer arrives later in
                        // onRequestPermissionsResult with the same request code.
                        ActivityCompat.requestPermissions(Imageview.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , EXTERNAL_STORAGE_CODE);
                    } else {
                        permissionOk();
                    }
                } else {
                    loadAndSave();
                }
            }
        });
    }

    public void loadAndSave() {
        if (isNetworkAvailable()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Saving Image in beautiful Folder..");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // save runs on the calling thread and finishes before the dialog is dismissed.
            save();
            progressDialog.dismiss();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    public void save() {
        // Decodes the same drawable that is shown, picked by position.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), pictures[position]);
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File file = new File(extStorageDirectory + "/beautiful");
        // The name comes from System.currentTimeMillis, so saves made at different milliseconds
        // get different files.
        String filename = String.format("%d.jpg", System.currentTimeMillis());
        // Both branches write the file the same way; the else branch first creates the folder.
        if (file.exists()) {
            File into = new File(extStorageDirectory + "/beautiful/", filename);
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(into);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                Toast.makeText(this, "done", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                // Any failure opening, writing or closing the stream is rethrown unchecked through
                // loadAndSave to the click handler; progressDialog.dismiss is then skipped.
                throw new RuntimeException(e);
            }
        } else {
            // mkdirs also creates any missing parent folders before the file is opened.
            file.mkdirs();
            File into = new File(extStorageDirectory + "/beautiful/", filename);
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(into);
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                Toast.makeText(this, "done", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only tests that some active network exists, not that it is connected.
        return activeNetworkInfo != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_STORAGE_CODE) {
            // grantResults can be empty when the request is interrupted, which falls through to
            // the refusal message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionOk();
            } else {
                Toast.makeText(this, "you have no permission to save image on your device", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void permissionOk() {
        loadAndSave();
        // Shown after loadAndSave returns, so it follows the "done" toast or the "No Internet
        // Connection" one.
        Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity finished itself when it opened this screen, so it is started again here
        // before this activity ends.
        Intent i = new Intent(Imageview.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
