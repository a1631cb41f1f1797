/*
 * Lets the user order and enable the six export fields in a drag-and-drop list. The static items
 * table pairs each slot key with a field value, a string resource and a default checked state. The
 * "DataField" preferences hold, for each slot i, the field value at that position under
 * items[i].name and the checked state under items[i].summary. onCreate turns saved values into
 * localized labels for the adapter, and onStop maps each label back to its field by comparing
 * resource text.
 */
package tw.com.telvitro.export;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockListActivity;

import java.util.ArrayList;

import tw.com.telvitro.ui.UiUtils;

public class DataFormat extends SherlockListActivity {
	String language = "";
	/**
	 * The order here is the default order: a slot with nothing saved shows its own field.
	 */
	public static final DataField2[] items = new DataField2[] {
		new DataField2("iTem0", "PROPID_BARCODETYPE", "Barcode Format", R.string.barcode_format, true),
		new DataField2("iTem1", "PROPID_RAWDATA", "Barcode Data", R.string.barcode_data, true),
		new DataField2("iTem2", "PROPID_CREATED", "Time of Scan", R.string.time_of_scan, true),
		new DataField2("iTem3", "PROPID_GEO", "Reference Address", R.string.ref_addr, true),
		new DataField2("iTem4", "PROPID_COMMENT", "Note", R.string.note, true),
		new DataField2("iTem5", "PROPID_TAGS", "Hashtags", R.string.hashtags, true)};

	private OnItemMoveListener mDragStartListener = new ListMoveListener(this);
	private OnItemRemoveListener mDropListener = new ListRemoveListener(this);
	private DragCallback mRemoveListener = new DragHighlightListener(this);
	private ArrayList labels;
	private boolean[] checks;
   private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Any RuntimeException during setup is swallowed, so the activity can stay open with a
    	// partly built screen.
    	try{
    		UiUtils.applyLanguage(this, false);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.dragndroplistview);
        UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);

        editor = getSharedPreferences("DataField", MODE_PRIVATE).edit();

        SharedPreferences prefs = getSharedPreferences("DataField", 0);
		
	    labels = new ArrayList(items.length);
	    checks = new boolean[items.length];
	    
		for (int i = 0; i < items.length; i++) {
			// 1) get the field value saved for this slot
			String iTemName = prefs.getString(items[i].name, items[i].value);
			
			// 2) iterate through the items until the saved value matches
			for (int j = 0; j < items.length; j++) {
				// A saved value that matches no item adds no label, which leaves labels shorter
				// than items.
				if (items[j].value.equals(iTemName)) {			
					// 3) add the description to 'labels' as a string
					labels.add( getText(items[j].position).toString() );
					break;
				} 
			}
			
			// 4) set the check button for this iTem
			boolean cb = prefs.getBoolean(items[i].summary, items[i].enabled);
			checks[i] = cb;
		}	  
	      
      setListAdapter(new ReorderableCheckAdapter(this,
          new int[] { R.layout.dragitem }, new int[] { R.id.TextView01 }, 
          labels, checks));


      ListView lv = getListView();
      // The move, remove and drag listeners are attached only when the layout's list is a
      // DragNDropListView.
      if (lv instanceof DragNDropListView) {
        ((DragNDropListView) lv).setMoveListener(mDragStartListener);
        ((DragNDropListView) lv).setRemoveListener(mDropListener);
        ((DragNDropListView) lv).setDragCallback(mRemoveListener);
      }
      
      
          SharedPreferences prefer = PreferenceManager
          .getDefaultSharedPreferences(this);
        language = prefer.getString(
          "settings_multi_language", "");
	
    	}catch (RuntimeException e){
  			
  		}
    }
	  
		@Override
		protected void onResume(){
			try{
				UiUtils.restartIfLanguageChanged(this, language);
			}catch (RuntimeException e){

			}
	        super.onResume();
		}
		
	    @Override
    protected void onStart() {
        super.onStart();

        UiUtils.startFlurrySession(this);
    }

	    @Override
    protected void onStop() {
		try{
        super.onStop();

        UiUtils.endFlurrySession(this);

        for (int i = 0; i < items.length; i++) {
          // Checked states are read from the adapter by slot position i and saved under that
          // slot's key.
          final ListAdapter checks = getListAdapter();
          if (checks instanceof ReorderableCheckAdapter) {
        	  boolean cb = ((ReorderableCheckAdapter)checks).isItemChecked(i);
    		  editor.putBoolean(items[i].summary, cb);
          }
          
			for (int j = 0; j < items.length; j++) {
				// Labels are matched by localized text, so the first item whose resource text
				// equals labels.get(i) decides the saved value; e.g. if slot 0's label is the text
				// of item 2, slot 0 stores item 2's value.
				if (getText(items[j].position).toString().equals(labels.get(i))) {	 
					editor.putString(items[i].name, items[j].value);
		    		break;
				}
			}
        
        }
        editor.commit();
    }catch(RuntimeException re){
    	
    }
    }
    
}
