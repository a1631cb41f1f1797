/*
 * Shows a file from the app's private storage as text or as an image, chosen by the intent extras
 * "FILE_NAME" and "VIEWER_TYPE" ("TEXT" or "IMAGE"). onCreate reads the extras and looks up the
 * views, then loadContent shows the matching container, hides the other and fills it. Text mode
 * reads the whole file into content, shows it decoded as UTF-8 and sets up an encoding spinner
 * with a listener given this activity. Image mode decodes the bytes into a bitmap. Read errors are
 * caught and ignored.
 */
package tw.com.telvitro.barcodereader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import tw.com.telvitro.ui.UiUtils;

public class StructuredAppendViewer extends SherlockActivity {
    private LinearLayout imageContainer;
    private LinearLayout textContainer;
    private ImageView imageView;
    EditText textContent;
    private Spinner encodingSpinner;
    /**
     * Raw bytes of the loaded text file; package-visible like textContent, and kept after loading.
     */
    byte[] content;
    private String fileName;
    private String viewerType;

    /**
     * Needs fileName and viewerType to be set; onCreate leaves them null when the intent has no
     * extras. A type other than "TEXT" or "IMAGE" changes nothing.
     */
    private void loadContent() {
        FileInputStream fis = null;
        if (viewerType.equals("TEXT")) {
            imageContainer.setVisibility(8);
            textContainer.setVisibility(0);
            // An empty name or a missing file leaves fis null, and then nothing is loaded.
            if (fileName.equals(""))
                fis = null;
            else {
                try {
                    fis = openFileInput(fileName);
                } catch (FileNotFoundException e2) {
                    fis = null;
                }
            }
            if (fis != null) {
                content = null;
                try {
                    // The array is sized to the file's length taken from its channel, and a single
                    // read call follows.
                    content = new byte[(int)fis.getChannel().size()];
                } catch (IOException e7) {
                }

                try {
                    fis.read(content);
                } catch (IOException e6) {
                }
                try {
                    fis.close();
                } catch (IOException e5) {
                }

                String text = "";
                try {
                    // Java accepts "UTF8" as a name for UTF-8; if decoding fails the text stays
                    // empty.
                    text = new String(content, "UTF8");
                } catch (Exception e8) {
                }
                textContent.setText(text);

                // read settings here
                int pos =
                    PreferenceManager.
                    getDefaultSharedPreferences(this).
                    getInt("settings_structuredappend_encoding", 0);
                // The stored spinner index is limited to 0 or 1; any other value falls back to 0.
                if (pos < 0 || pos > 1)
                    pos = 0;
                ArrayAdapter adapter =
                    ArrayAdapter.createFromResource(
                        this,
                        R.array.charsets,
                        android.R.layout.simple_spinner_item);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                encodingSpinner.setAdapter(adapter);
                encodingSpinner.setSelection(pos);
                encodingSpinner.setOnItemSelectedListener(new EncodingSpinnerListener(this));
            }
        } else if (viewerType.equals("IMAGE")) {
            imageContainer.setVisibility(0);
            textContainer.setVisibility(8);
            if (fileName.equals(""))
                fis = null;
            else {
                try {
                    fis = openFileInput(fileName);
                } catch (FileNotFoundException e9) {
                    fis = null;
                }
            }
            if (fis != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int b;
                try {
                    // Copies one byte at a time into a growable buffer, because the length is not
                    // taken in advance in this branch.
                    while ((b = fis.read()) != -1) {
                        baos.write(b);
                    }
                } catch (IOException e12) {
                }
                try {
                    fis.close();
                } catch (IOException e10) {
                }
                byte[] buffer = baos.toByteArray();
                // decodeByteArray returns null for data it cannot decode, and the ImageView then
                // keeps its previous content.
                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                try {
                    baos.close();
                } catch (IOException e11) {
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.structuredappend_viewer);
        UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            fileName = bundle1.getString("FILE_NAME");
            viewerType = bundle1.getString("VIEWER_TYPE");
        }
        imageContainer = (LinearLayout)findViewById(R.id.imageviewer);
        textContainer = (LinearLayout)findViewById(R.id.textviewer);
        imageView = (ImageView)findViewById(R.id.Image);
        textContent = (EditText)findViewById(R.id.textContent);
        encodingSpinner = (Spinner)findViewById(R.id.text_encoding);
        loadContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        UiUtils.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UiUtils.endFlurrySession(this);
    }
}
