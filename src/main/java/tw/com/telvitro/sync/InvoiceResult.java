package tw.com.telvitro.sync;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of history records: either records the server sent (to store, and code ids it deleted)
 * or the local rows still to commit (to add, to edit and code ids to delete), as History columns.
 */
public final class InvoiceResult {

    final List<ContentValues> records = new ArrayList<ContentValues>();
    final List<String> deleted = new ArrayList<String>();
    final List<ContentValues> edited = new ArrayList<ContentValues>();
}
