/*
 * Shows the 45 bundled pictures in a grid and opens the full-screen viewer for the tapped one. A
 * tap goes through only when a network is active. The tapped position is sent as the "position"
 * extra and this activity finishes, so the viewer starts it again on back. Back presses are
 * counted, and a toast shows the remaining count until the app closes.
 */
package com.main.nicegirls;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    /**
     * backPress counts presses, starting at 1 so the first press gives 3 - 1 = 2 presses left;
     * pressesLeft holds the number shown in the toast.
     */
    int backPress=1,pressesLeft=2;

    int pictures[] = new int[]{R.drawable.hgtt, R.drawable.sdfgsdfd, R.drawable.asdgfhg, R.drawable.czdvzv, R.drawable.dsfggggggggg, R.drawable.sgdxfjc, R.drawable.asfdf, R.drawable.awfas,
            R.drawable.asfadzgfv, R.drawable.zsfdvs, R.drawable.adfsa, R.drawable.asdhfkg, R.drawable.sdhbdgfh, R.drawable.afs, R.drawable.asfsfd, R.drawable.afwdsgf, R.drawable.zdvxf,
            R.drawable.awfwagv, R.drawable.asfdghggfsd, R.drawable.sdafdgshjttu, R.drawable.dzncvmc, R.drawable.dthghjvmjf, R.drawable.ftyrehjefrt, R.drawable.fghdstrewg, R.drawable.daesydsys,
            R.drawable.agdst, R.drawable.dgfhtdfd, R.drawable.agsdhtgd, R.drawable.dfgfhddhg, R.drawable.zdgzgdzgd, R.drawable.adggfh, R.drawable.awrfjtg, R.drawable.hgfgnht,
            R.drawable.cfbdfbfdg, R.drawable.cfcjgbfib, R.drawable.zdghhy, R.drawable.gffdfg, R.drawable.awegsy, R.drawable.dsbgxg, R.drawable.we4ryr6t, R.drawable.dahbfxjn,
            R.drawable.awtdydfh, R.drawable.asdfgjhfgdf, R.drawable.xgdsf, R.drawable.aehgsfdh};
    private GridView grid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new MyGridAdapter(this,pictures));

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On a failed check the grid stays open and only the toast is shown.
                if (isNetworkAvailable()) {
                    Intent i = new Intent(MainActivity.this, Imageview.class);
                    i.putExtra("position", position);
                    startActivity(i);
                    // Finishing here leaves no grid in the back stack, which is why the viewer
                    // relaunches it on back.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Internet Need", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    // The app closes on the third back press
    @Override
    public void onBackPressed() {
        // pressesLeft is computed before the increment. First press: pressesLeft 2, backPress
        // becomes 2. Second: pressesLeft 1, backPress 3. Third: pressesLeft 0, backPress 4, which
        // finishes.
        pressesLeft=3 - backPress ;
        backPress++;
        if(backPress==4){
            finish();
            super.onBackPressed();
        }else{

            // The count is joined to the text with no spaces around it.
            Toast.makeText(this, "if you press back again" + pressesLeft+ "times application should be closed.", Toast.LENGTH_SHORT).show();
        }
    }
}
