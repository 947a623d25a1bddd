/*
 * Stand-in for the album picker library, which is not served: a small working picker. It lists the
 * image files of the device's public Pictures folder, lets the user tick at most the intent's
 * "limit" of them and, on OK, returns them as the "images" list with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists only the image files directly inside the public Pictures folder, sorted by path, as one
 * checklist, and returns the ticked ones straight from OK; the picker library instead reads images
 * from the device's media store grouped by album.
 */
public class AlbumSelectActivity extends Activity {
    private final ArrayList<File> files = new ArrayList<File>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        ArrayList<String> names = new ArrayList<String>();
        if (found != null) {
            Arrays.sort(found);
            for (File file : found) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > limit) {
                    list.setItemChecked(position, false);
                }
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Image> images = new ArrayList<Image>();
                for (int i = 0; i < files.size(); i++) {
                    if (list.isItemChecked(i)) {
                        images.add(new Image(files.get(i).getPath()));
                    }
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
