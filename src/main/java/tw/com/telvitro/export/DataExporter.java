/*
 * Writes history rows from the content provider into a timestamped text file under external
 * storage, then either opens a send chooser with the file attached or shows the file path in a
 * toast. The output columns follow DataFormat.items in list order; each item is switched on and
 * mapped to a column through the "DataField" preferences. The separator strings come from the
 * default preferences, and each separator is turned on or off through the "CB" preferences. Any
 * exception during the query or write shows a failure toast, and the finally block closes the
 * cursor if it is still open.
 */
package tw.com.telvitro.export;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cn.telvitro.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tw.com.telvitro.TelviTroApplication;
import tw.com.telvitro.provider.TelviTroContract;
import tw.com.telvitro.ui.UiUtils;

public final class DataExporter
{
    /**
     * Projection for both queries; every field is later read from the cursor by column name, so a
     * mapped key must be one of these.
     */
    private static final String[] columns =
    { "PROPID_NO", "PROPID_CREATED", "PROPID_BARCODETYPE",
      "PROPID_RAWDATA", "PROPID_GEO", "PROPID_COMMENT",
      "PROPID_TAGS", "PROPID_STAR" };

    public static void exportData (Activity activity, String mediaType, String searchKey, String orderBy,
            boolean streamToMail)
    {
        // The target is TelviTro/Export. If that directory cannot be created, a toast is shown
        // and nothing is queried.
        File exportPath = new File(Environment.getExternalStorageDirectory(), "TelviTro");
        File exportDir = new File(exportPath, "Export");
        if (!exportDir.exists() && !exportDir.mkdirs())
        {
            Toast.makeText(activity, activity.getText(R.string.share_sdcard_unmount).toString(), Toast.LENGTH_SHORT)
                .show();
            return;
        }
        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The "export_filename" preference is used only as the file extension, with "csv" as the
        // default.
        String exportExtension = sharedPreferences.getString("export_filename", "csv");
        // The name has one-second resolution, and FileWriter replaces an existing file, so two
        // exports in the same second target the same file.
        String exportFilename = "Export_"
            + (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date())
            + "." + exportExtension;

        Cursor cursor = null;
        try
        {
            File exportFile = new File(exportDir, exportFilename);
            // With a search key, RAWDATA must contain the key, and the search covers only the
            // newest getHistoryLimit() rows of this data source (the subquery orders by
            // PROPID_CREATED descending). For example, with a limit of 100 and key "12", only the
            // 100 most recent rows are searched, and the result is then sorted by orderBy
            // descending. Rows with local status 3 are excluded in both the outer query and the
            // subquery.
            if (searchKey.length() > 0)
            {
                cursor = activity.getContentResolver().query(
			                TelviTroContract.HISTORY_URI,
							columns,
			                "PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ? and PROPID_RAWDATA LIKE ?"
							+ " and PROPID_NO IN ( select PROPID_NO from History where PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ? order by PROPID_CREATED DESC LIMIT " 
							+ TelviTroApplication.getInstance().getHistoryLimit() + ")", new String[]
			                { mediaType,  Integer.valueOf(3).toString(), "%" + searchKey + "%", mediaType, Integer.valueOf(3).toString() },
			                orderBy + " DESC LIMIT " + TelviTroApplication.getInstance().getHistoryLimit());
            }
            else
            {
                // Without a search key, every row of this data source whose local status is not 3
                // is returned, sorted by orderBy descending and capped at the history limit.
                cursor = activity.getContentResolver().query(
			                TelviTroContract.HISTORY_URI,
							columns,
			                "PROPID_DATASRC=? and PROPID_LOCALSTATUS<> ?",
			                new String[]
			                { mediaType, Integer.valueOf(3).toString() },
			                orderBy + " DESC LIMIT " + TelviTroApplication.getInstance().getHistoryLimit());
            }
            if (cursor != null)
            {
                // "DataField" stores each item's enabled flag under its summary and its column key
                // under its name. "CB" holds the switches for the field separator, the record
                // terminator and the line break. The default preferences hold the separator
                // strings, with defaults ",", ";" and "#".
                SharedPreferences fieldSettings = activity.getSharedPreferences("DataField", 0);
                SharedPreferences cbSettings = activity.getSharedPreferences("CB", 0);
                boolean field = cbSettings.getBoolean("field", true);
                String exportField = sharedPreferences.getString("edit_field", ",");
                boolean record = cbSettings.getBoolean("record", true);
                String exportRecord = sharedPreferences.getString("edit_record", ";");
                boolean tag = cbSettings.getBoolean("tags", true);
                String tagHashtagord = sharedPreferences.getString("edit_hashtagord", "#");
                
                // Export data
                FileWriter fileWriter = new FileWriter(exportFile);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                try
                {
                // On an empty cursor, isAfterLast is true right away, so the loop writes nothing
                // and the file stays empty.
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    // Each DataFormat item is one output column, and its default enabled flag is
                    // used when no preference is stored.
                    for (int i=0; i < DataFormat.items.length; i++)
                    {
                        if (fieldSettings.getBoolean(DataFormat.items[i].summary, DataFormat.items[i].enabled))
                        {
                            try
                            {
                                String key = fieldSettings.getString(DataFormat.items[i].name, DataFormat.items[i].value);
                                // An item mapped to an empty key is skipped completely, and not
                                // even its separator is written.
                                if (!key.equals(""))
                                {
                                    String data = "";
                                    if (key.compareTo("PROPID_CREATED") == 0)
                                    {
                                        // Timestamps are rewritten by UiUtils.formatTimestamp and
                                        // then quoted.
                                        data = "\"" + UiUtils.formatTimestamp(cursor.getString(cursor.getColumnIndex("PROPID_CREATED"))) + "\"";
                                    }
                                    else if (key.compareTo("PROPID_TAGS") == 0)
                                    {
                                        // Tags are stored comma-separated, and each comma becomes
                                        // tagHashtagord: "a,b" with "#" is written as "a#b" in
                                        // quotes. If tagHashtagord is empty, the tags are dropped.
                                        data = cursor.getString(cursor.getColumnIndex("PROPID_TAGS"));
                                        if (!tagHashtagord.equals(""))
                                        {
                                            data = "\"" + data.replace(",", tagHashtagord) + "\"";
                                        }
                                        else
                                        {
                                            data = "";
                                        }
                                    }
                                    else
                                    {
                                        data = "\"" + cursor.getString(cursor.getColumnIndex(key)) + "\"";
                                    }
                                    
                                    if (!data.equals(""))
                                    {
                                        // The separator test uses the position in
                                        // DataFormat.items, not the last enabled field. With three
                                        // items where the third is off, the second item still gets
                                        // a trailing separator.
                                        if (!exportField.equals("") && field && (i < DataFormat.items.length - 1))
                                        {
                                            data += exportField;
                                        }
                                        bufferedWriter.write(data);
                                    }
                                    else if (!exportField.equals("") && field && (i < DataFormat.items.length - 1))
                                    {
                                        bufferedWriter.write(exportField);
                                    }
                                }
                            }
                            catch (IOException ex)
                            {
                            }
                        }
                    }
                    // The record terminator is written after each row's last field, before any
                    // line break.
                    if (!exportRecord.equals("") && record)
                    {
                        bufferedWriter.write(exportRecord);
                    }
                    // The "tags" switch in "CB" decides whether each row ends with the platform
                    // line separator.
                    if (tag)
                    {
                        bufferedWriter.write(System.getProperty("line.separator"));
                    }
                    cursor.moveToNext();
                }
    
                }
                finally
                {
                    // Closing the BufferedWriter flushes it and closes the underlying FileWriter.
                    // This happens even if a write throws.
                    bufferedWriter.close();
                }
                cursor.close();
            }
            // Sharing or the success toast happens only when the query returned rows.
            if (cursor.getCount() > 0)
            {
                if (streamToMail)
                {
                    Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - " +
                            activity.getString(R.string.bar_menu_scan_history));
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + exportFile.getAbsolutePath()));
                    intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.export_share_mailcontent));
                    intent.setType("text/csv");
                    // If the task is reset, for example by relaunching from the launcher, the
                    // activity picked from the chooser is cleared from the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    activity.startActivity(Intent.createChooser(intent, null));
                }
                else
                {
                    // The export_success string is a format that receives the file's absolute
                    // path.
                    Toast.makeText(activity, String.format(activity.getText(R.string.export_success).toString(),
                        exportFile.getAbsolutePath().toString()), Toast.LENGTH_SHORT).show();
                }
            }   
        }
        catch (Exception ex)
        {
            // This catch covers every exception from the query, the cursor reads and the writer. A
            // partly written file is left on disk.
            Toast.makeText(activity, activity.getText(R.string.export_fail), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            // This covers the exits where the close after the write loop did not run.
            if ((cursor != null) && !cursor.isClosed())
            {
                cursor.close();
            }
        }
    }
}
