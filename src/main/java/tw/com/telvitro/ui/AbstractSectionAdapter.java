package tw.com.telvitro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Base for sectioned list adapters. Subclasses map positions to sections, and scrolling updates
 * the header of a SectionListView.
 */
public abstract class AbstractSectionAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener
{
	public static final int TYPE_NONE 		= 0;
	public static final int TYPE_ITEM 		= 1;
	public static final int TYPE_SECTION 	= 2;
	
	/**
	 * Binds the view for the specified header
	 * 
	 * @param view		The view to bind		
	 * @param position	The adapter position of the header to bind
	 */
	protected abstract void bindHeaderView(View view, int position, boolean drawable);
	
	/**
	 * Returns the {@link View} for the specified item
	 * 
	 * @param convertView	{@link View} to be reused, may be null
	 * @param parent		The parent of the view
	 * @param position		The adapter position of the item
	 * @return				The view for the specified item
	 */
	public abstract View createView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Binds the specified view for the specified item
	 * 
	 * @param view		The view to bind
	 * @param position  The adapter position of the item
	 */
	public abstract void bindItemView(View view, int position, int drawable);
	
	/**
	 * Determines what type of item exists at the specified position
	 *  
	 * @param position	The position of the item
	 * @return	TYPE_NONE if the position is negative or the adapter is empty,
	 * 			TYPE_SECTION if the position is the last one of its section,
	 *         	TYPE_ITEM otherwise.
	 */
	public final int getItemType(int position)
	{
		if(   position < 0 
		   || getCount() == 0 )
		{
			return TYPE_NONE;
		}
		
		// This finds the last position of the section: the next section's start minus one. With
		// sections starting at 0, 4 and 9, position 8 is TYPE_SECTION and 6 is TYPE_ITEM. For the
		// final section, getPositionForSection must return getCount() for its last item to count.
		int sectionPosition = getPositionForSection( getSectionForPosition(position) + 1 ) - 1;
		
		return position == sectionPosition
			   ? TYPE_SECTION
			   : TYPE_ITEM;
	}
	
	@Override
	public abstract int getPositionForSection(int section);
	
	@Override
	public abstract int getSectionForPosition(int position);
	
	@Override
	public abstract Object[] getSections();
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only createView is called here, and bindItemView is left to subclasses.
		return createView(position, convertView, parent);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int state) 
	{
	
	}
	
	@Override
	public void onScroll(AbsListView view, int first, int visibles, int total)
	{
		// Other list types get no header updates.
		if(view instanceof SectionListView)
		{
			((SectionListView) view).updateHeader(first);
		}
	}
}
