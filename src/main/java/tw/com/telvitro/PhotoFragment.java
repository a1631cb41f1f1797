/*
 * Takes an image, either picked from the gallery or received through a share intent, shrinks it to
 * a bounded size, shows it, and runs a native barcode decoder over its pixels. onCreate builds the
 * decoder and reads the decode configuration, and onCreateView binds the views. onActivityCreated
 * or onActivityResult then feed a Uri into decodeImage. The decoded text is kept in barcodeResult,
 * which the screenshot button's listener reads.
 */
package tw.com.telvitro;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import tw.com.telvitro.barcodereader.DecodeConfig;
import tw.com.telvitro.barcodereader.ScanResults;

public final class PhotoFragment extends SherlockFragment{
	
	/**
	 * Bitmap currently shown. It is recycled before each new decode to free its pixel memory.
	 */
	private Bitmap				bitmap			= null;
	private DecodeConfig		reader;
	protected Kernel decoder;
	FragmentActivity			activity		= null;
	/**
	 * Last decoded text; empty means nothing was found. decodeImage overwrites it only when the
	 * native library is loaded.
	 */
	String						barcodeResult	= "";
	private RelativeLayout emptyView; 
	private ImageView arrowView; 
	private ImageView imageView;
	private View.OnClickListener  screenshotListener =  new ScreenshotClickListener(this);
	/**
	 * Upper bound in pixels for the longer side that subsampling aims at.
	 */
	public static final int MAX_DECODE_SIZE = 480;
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Intent intent = this.getActivity().getIntent();
		String action;
		if (intent != null) {
			action = intent.getAction();
			if (action != null) {
				// A shared image's Uri arrives in EXTRA_STREAM. If the extras are missing, the
				// NullPointerException is turned into an IllegalArgumentException.
				if (action.equals(Intent.ACTION_SEND)) {
					try {
						decodeImage((Uri) intent.getExtras().getParcelable(Intent.EXTRA_STREAM));
						arrowView.setVisibility(View.INVISIBLE);
						emptyView.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
					catch (NullPointerException e) {
						throw new IllegalArgumentException("No valid data to decode.");
					}
				}
			}
		}
	}
	
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. Request code 1 is the gallery pick started in
		// onOptionsItemSelected.
		if (resultCode == -1) {
			switch (requestCode) {
				case 1:
					if (data != null) {
						decodeImage(data.getData());
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	




	@Override
	public final void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
		decoder = new Kernel();
		reader = ScanResults.readDecodeConfig(activity);
		barcodeResult = "";
	}
	
	


	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.add(Menu.NONE, R.id.btn_photo_gallery, 1, R.string.bar_menu_photogallery)
				.setIcon(R.drawable.ab_photo)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}


	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Required so the gallery item added in onCreateOptionsMenu is shown.
		this.setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.photo, container, false);
		emptyView =  (RelativeLayout) view.findViewById(R.id.empview); 
		arrowView = (ImageView) view.findViewById(R.id.imagarrow);
		imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setDrawingCacheEnabled(true);
		imageView.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_AUTO);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		Button shotButton = (Button) view.findViewById(R.id.btnTakeScreenshot);
		shotButton.setOnClickListener(screenshotListener);
		return view;
	}
	


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.btn_photo_gallery:
				// The views switch to the image state before the picker returns, even if the user
				// then cancels.
				arrowView.setVisibility(View.INVISIBLE);
				emptyView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	

	

	private void decodeImage(Uri selectedImageUri) {
		int reSize = 1;
		// Frees the previous bitmap's pixels before a new one is allocated. System.gc only
		// requests a collection.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			imageView.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		ContentResolver cr = getActivity().getContentResolver();
		try {
		        final BitmapFactory.Options options = new BitmapFactory.Options();
		        // The first pass reads only the dimensions, without allocating pixels. The stream
		        // is reopened for the second pass because this one has been consumed.
		        options.inJustDecodeBounds = true;
		        InputStream in = cr.openInputStream(selectedImageUri);
		        try {
		        	BitmapFactory.decodeStream(in, null, options);
		        } finally {
		        	in.close();
		        }
		        if (options.outHeight > MAX_DECODE_SIZE || options.outWidth > MAX_DECODE_SIZE) {
		        	// The sample size is a power of two; log(MAX/largest)/log(0.5) equals
		        	// log2(largest/MAX), rounded. For a 2000x1500 image, log2(2000/480) is about
		        	// 2.06, which rounds to 2, so reSize is 4 and the result is 500x375. Because
		        	// of the rounding, the result can slightly exceed 480.
		        	reSize = (int)Math.pow( 2, (int) Math.round(
		                        Math.log(MAX_DECODE_SIZE / (double)Math.max(options.outHeight, options.outWidth))/Math.log(0.5)));
		        }
		
		        final BitmapFactory.Options options2 = new BitmapFactory.Options();
		        options2.inSampleSize = reSize;
		        options2.inJustDecodeBounds = false;
		        in = cr.openInputStream(selectedImageUri);
		        try {
		        	// decodeStream returns null for data it cannot decode. In that case nothing is
		        	// shown and barcodeResult keeps its previous value.
		        	bitmap = BitmapFactory.decodeStream(in, null, options2);
		        } finally {
		        	in.close();
		        }
		
			if (bitmap == null) {} else {
				int h, w;
				h = bitmap.getHeight();
				w = bitmap.getWidth();
				// Sized at four bytes per pixel of the decoded bitmap.
				ByteBuffer buffer = ByteBuffer.allocate(h * w * 4);
				bitmap.copyPixelsToBuffer(buffer); //Move the byte data to the buffer
				byte[] grayScaleData = buffer.array();
				if (buffer != null) {
					// Without the native library no decoding happens and barcodeResult stays as it
					// was, but the image is still shown.
					if (Kernel.loaded) { //Check for the presence of jni
						barcodeResult	= decoder.a(grayScaleData, w, h, 32, reader.formats, 4, 0, "", "");
						// A second attempt on an inverted copy runs only when the first found
						// nothing and the configuration asks for inversion.
						if (barcodeResult.equals("") && reader.invertImage) {
							byte[] colorPixelInvert = new byte[grayScaleData.length];
							for (int i = 0; i < grayScaleData.length; i++) {
								int f;
								// Each byte is inverted, lowered by 0x10 and clamped at 0. Byte
								// 0x00 becomes 0xEF; byte 0xF5 inverts to 0x0A, goes negative and
								// becomes 0.
								f = (((grayScaleData[i] & 0xFF) ^ 0xFF) - 0x10);
								if (f < 0) { f = 0; }
								colorPixelInvert[i] = (byte) (f & 0xFF);
							}
							barcodeResult	= decoder.a(colorPixelInvert, w, h, 32, reader.formats, 4, 0, "", "");
						}
					}
					imageView.setImageBitmap(bitmap);
				}
			}
		} catch (FileNotFoundException e) {} catch (IOException e) {}
	}
}
