/*
 * Supplies Gallery cells that show images from a list of URL strings through an ImageLoader, sized
 * by the owning ResultView2's compact mode. Each getView call creates a fresh ImageView. Missing
 * or empty entries fall back to a loading drawable. Every cell gets the fixed pixel size worked
 * out once in the constructor.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.telvitro.R;

import java.util.List;

final class ImageGalleryAdapter extends BaseAdapter
{
    private final int itemHeight;
    private final int itemWidth;
    public ImageLoader imageLoader;
    private Context context;
    private final float density;
    private List items;
    final ResultView2 outer;
    
    public ImageGalleryAdapter(ResultView2 resultView, final Context context, final List mItems) {
        super();
        this.outer = resultView;
        this.context = context;
        this.items = mItems;
        this.imageLoader = new ImageLoader(this.context.getApplicationContext());
        // Sizes are given in dp and converted to pixels with +0.5 rounding; at density 1.5 the
        // compact width is 85*1.5+0.5 = 128 px and the height is 180 px.
        this.density = this.context.getResources().getDisplayMetrics().density;
        if (outer.isCompact) {
            this.itemWidth = (int)(85.0f * this.density + 0.5f);
            this.itemHeight = (int)(120.0f * this.density + 0.5f);
        }
        else {
            this.itemWidth = (int)(100.0f * this.density + 0.5f);
            this.itemHeight = (int)(80.0f * this.density + 0.5f);
        }
    }
    
    @Override
    public final int getCount() {
        return this.items.size();
    }
    
    @Override
    public final Object getItem(final int n) {
        // Returns the position itself, boxed as an Integer, not the URL at that position.
        return n;
    }
    
    @Override
    public final long getItemId(final int n) {
        return n;
    }
    
    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        final ImageView imageView = new ImageView(this.context);
        if (this.items == null || this.items.size() <= n) {
            imageView.setImageResource(R.drawable.loading);
        }
        else {
            final String str = (String)this.items.get(n);
            if (str == null || str.length() <= 0) {
                imageView.setImageResource(R.drawable.loading);
            }
            else {
                // The URL is stored as the view's tag before loading starts.
                imageView.setTag(str);
                this.imageLoader.displayImage(str, this.context, imageView);
            }
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(new Gallery.LayoutParams(this.itemWidth, this.itemHeight));
        // The view id equals its position in the list.
        imageView.setId(n);
        return (View)imageView;
    }
}
