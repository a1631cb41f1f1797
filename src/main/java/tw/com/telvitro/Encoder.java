package tw.com.telvitro;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tw.com.telvitro.actions.HistorySaver;
import tw.com.telvitro.codec.BarcodeImages;
import tw.com.telvitro.colorpicker.ColorPickerDialog;
import tw.com.telvitro.colorpicker.ColorPickerListener;
import tw.com.telvitro.create.ShowBorder;
import tw.com.telvitro.decoder.DecodeException;
import tw.com.telvitro.result.BarcodeFormat;
import tw.com.telvitro.result.RawResult;
import tw.com.telvitro.result.ResultParser;
import tw.com.telvitro.ui.UiUtils;

/**
 * The code image screen: draws ENCODER_DATA as a QR code, lets the user colour, frame and caption
 * it, save it as a PNG file and share it. A new code (not FROM_HISTORY) goes into the history as
 * source "c".
 */
public class Encoder extends SherlockActivity implements ColorPickerListener {

	/** Spinner entries: 0 does nothing, so the spinner can be reset to it. */
	static final int OPTION_COLOR = 1;
	static final int OPTION_BORDER = 2;
	static final int OPTION_CAPTION = 3;

	/** Colour target: the code's dark modules. */
	static final int COLOR_TARGET_CODE = 1;

	private static final int REQUEST_BORDER = 1;

	/** Fixed output width and height of the code; 0 sizes it from the screen. */
	public static int e = 0;
	public static int f = 0;

	static Spinner spinner;
	static ImageView previewImage;
	static String labelText = "";
	static float labelTextSize = 24f;
	/** With a frame, the caption's baseline is at height * labelYRatio + labelYOffset. */
	static float labelYRatio = 1f;
	static float labelYOffset = -8f;
	/** The chosen border's drawable id, or null without a border. */
	static Object frame;
	static Bitmap frameBitmap;
	/** The app icon drawn in the middle of the code (ICON_PACKAGE), or null. */
	static Bitmap overlayBitmap;

	private static int colorTarget = 0;
	private static int colorMode = 0;

	Bitmap codeBitmap;
	private int codeColor = Color.BLACK;
	private int codeSize;
	private String data;
	private String title;
	/** 1 is QR Code, the only type this screen draws. */
	private int codeType;

	public static void setColorTarget(int target) {
		colorTarget = target;
	}

	public static void setColorMode(int mode) {
		colorMode = mode;
	}

	static void selectOption(int option) {
		Encoder encoder = (Encoder) spinner.getContext();
		switch (option) {
		case OPTION_COLOR:
			setColorTarget(COLOR_TARGET_CODE);
			setColorMode(OPTION_COLOR);
			new ColorPickerDialog(encoder, encoder, encoder.codeColor).show();
			break;
		case OPTION_BORDER:
			encoder.startActivityForResult(new Intent(encoder, ShowBorder.class), REQUEST_BORDER);
			break;
		case OPTION_CAPTION:
			EditText text = new EditText(encoder);
			text.setText(labelText);
			new AlertDialog.Builder(encoder).setTitle(R.string.encoder_caption).setView(text)
					.setPositiveButton(android.R.string.ok, new TextOverlayClickListener(encoder, text))
					.setNegativeButton(android.R.string.cancel, new DialogDismissListener(encoder))
					.show();
			break;
		default:
			return;
		}
		spinner.setSelection(0);
	}

	/**
	 * Draws top centred over a copy of base; the result has base's size and can be drawn on.
	 */
	static Bitmap combineBitmaps(Bitmap base, Bitmap top) {
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0, 0, null);
		if (top != null) {
			canvas.drawBitmap(top, (base.getWidth() - top.getWidth()) / 2f,
					(base.getHeight() - top.getHeight()) / 2f, null);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encoder);
		UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);

		Bundle extras = getIntent().getExtras();
		data = extras.getString("ENCODER_DATA");
		title = extras.getString("ENCODER_TITLE");
		codeType = extras.getInt("ENCODER_CODETYPE", 1);
		boolean fromHistory = extras.getBoolean("FROM_HISTORY", false);
		if (title != null) {
			getSupportActionBar().setTitle(title);
		}

		spinner = (Spinner) findViewById(R.id.encoder_spinner);
		previewImage = (ImageView) findViewById(R.id.encoder_preview);
		spinner.setOnItemSelectedListener(new EncoderSpinnerListener(this));
		EncoderButtonClickListener buttons = new EncoderButtonClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(buttons);
		findViewById(R.id.btn_share).setOnClickListener(buttons);

		frame = null;
		frameBitmap = null;
		overlayBitmap = null;
		labelText = "";
		DisplayMetrics dm = getResources().getDisplayMetrics();
		codeSize = Math.min(dm.widthPixels, dm.heightPixels);
		String iconPackage = extras.getString("ICON_PACKAGE");
		if (iconPackage != null) {
			overlayBitmap = loadIcon(iconPackage, codeSize / 6);
		}

		if (!showCode()) {
			Toast.makeText(this, R.string.encoder_failed, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (!fromHistory && savedInstanceState == null) {
			new HistorySaver(this, ResultParser.parse(new RawResult(data, BarcodeFormat.fromCode("qr"))),
					"qr", data, false, "", "c", false).lookupAndSave();
		}
		// The editor that started this screen closes when it gets RESULT_OK.
		setResult(RESULT_OK);
	}

	private Bitmap loadIcon(String packageName, int size) {
		try {
			Drawable icon = getPackageManager().getApplicationIcon(packageName);
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			icon.setBounds(0, 0, size, size);
			icon.draw(new Canvas(bitmap));
			return bitmap;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Draws the code in the current colour, with the border and icon when set, into the preview.
	 */
	private boolean showCode() {
		try {
			// The icon hides the middle of the code, which the highest error correction level restores.
			codeBitmap = BarcodeImages.toBitmap(data, "UTF-8", overlayBitmap != null ? 3 : 0,
					codeSize, codeSize, codeColor);
		} catch (DecodeException ex) {
			return false;
		}
		Bitmap shown = codeBitmap;
		if (frame != null) {
			shown = combineBitmaps(frameBitmap, shown);
		}
		if (overlayBitmap != null) {
			shown = combineBitmaps(shown, overlayBitmap);
		}
		previewImage.setImageBitmap(shown);
		return true;
	}

	@Override
	public void onColorSelected(int color) {
		// DismissingColorListener sets target and mode back to 0 right after this call.
		if (colorTarget == COLOR_TARGET_CODE) {
			codeColor = color;
			showCode();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		if (requestCode == REQUEST_BORDER && resultCode == RESULT_OK && result != null) {
			frame = new BorderAdapter(this).getItem(result.getIntExtra("borderid", 0));
			// The frame leaves room around the code, which the caption enlarges by 30 px.
			int size = codeBitmap.getWidth() * 5 / 4;
			frameBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(getResources(), (Integer) frame), size, size, true);
			showCode();
		}
	}

	void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			saveImage();
			break;
		case R.id.btn_share:
			File file = saveImage();
			if (file != null) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				share.putExtra(Intent.EXTRA_SUBJECT, title);
				startActivity(Intent.createChooser(share, getText(R.string.share_menu_item_send2)));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the image shown (with colour, border and caption) to TelviTro/&lt;title&gt;.png.
	 */
	private File saveImage() {
		File dir = new File(Environment.getExternalStorageDirectory(), "TelviTro");
		if (!dir.exists() && !dir.mkdirs()) {
			Toast.makeText(this, R.string.share_sdcard_unmount, Toast.LENGTH_SHORT).show();
			return null;
		}
		File file = new File(dir, BarcodeImages.sanitizeFileName(title != null ? title : data) + ".png");
		Bitmap shown = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				shown.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			Toast.makeText(this, R.string.share_sdcard_unmount, Toast.LENGTH_SHORT).show();
			return null;
		}
		Toast.makeText(this, getString(R.string.encoder_saved, file.getPath()), Toast.LENGTH_SHORT).show();
		return file;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
