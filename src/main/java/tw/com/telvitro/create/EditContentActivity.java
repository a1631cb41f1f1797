/*
 * Shows an editor for one kind of code content (a contact card, bookmark, phone number, SMS, email
 * or free text), prefilled from intent extras, and turns the entered values into a text payload
 * for the code image screen. onCreate picks the template type from the template_type extra, with
 * contacts as the default. It builds a DataSource whose root node records that type, copies extras
 * into it, and calls refreshEditors to inflate and bind an editor view. Pressing done walks the
 * model's sections and items over the source's nodes and either calls launchEncoder with the
 * payload or shows the required-field toast. The image screen is started for request 0, and its
 * RESULT_OK answer is passed back to this activity's caller before it finishes. A language saved
 * in the default preferences is applied in onCreate, and onResume restarts the activity while the
 * recorded and saved languages differ.
 */
package tw.com.telvitro.create;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.telvitro.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.telvitro.Encoder;
import tw.com.telvitro.create.template.DataNode;
import tw.com.telvitro.create.template.DataSource;
import tw.com.telvitro.create.template.EditorBinder;
import tw.com.telvitro.create.template.EditorModel;
import tw.com.telvitro.create.template.FieldItem;
import tw.com.telvitro.create.template.FieldSection;
import tw.com.telvitro.create.template.SchemaLoader;
import tw.com.telvitro.create.widget.BaseEditorView;
import tw.com.telvitro.ui.UiUtils;

/**
 * Listens for clicks on its own done and discard buttons, which onCreate registers.
 */
public class EditContentActivity extends SherlockActivity implements View.OnClickListener
{

    /**
     * Replaces line breaks with spaces so the value stays on a single line.
     */
    private static String flattenLine(String text)
    {
        // A \r\n pair becomes two spaces: "a\r\nb" turns into "a  b". The indexOf checks skip the
        // replace calls when no break is present.
        if (text.indexOf('\n') >= 0) text = text.replace("\n", " ");
        if (text.indexOf('\r') >= 0) text = text.replace("\r", " ");
        return text;
    }

    /**
     * Escapes the characters that MECARD, MEBKM and MATMSG reserve as separators.
     */
    private static String escapeMeCard(String text)
    {
        // Backslash is replaced first; otherwise the backslashes added before ; and : would be
        // doubled again. Example: a;b:c\ becomes a\;b\:c\\.
        return text.replace("\\", "\\\\").replace(";", "\\;").replace(":", "\\:");
    }

    /**
     * Finishes this screen and starts a new one without animation. The new intent carries no
     * extras, so that instance falls back to the contacts template with nothing prefilled.
     */
    private void restart()
    {
        finish();
        Intent refresh = new Intent(this, EditContentActivity.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(refresh);
    }

    /**
     * Instance shortcut used by the build methods, which pass the payload as both data and title.
     */
    private void launchEncoder(String data, String title)
    {
        launchEncoder(this, data, title);
    }

    /**
     * Opens the code image screen for request 0; the create screens close when it answers
     * RESULT_OK.
     */
    static void launchEncoder(Activity activity, String data, String title)
    {
        Bundle bundle = new Bundle();
        // Every caller in this class passes the same string for the data and title extras.
        bundle.putString("ENCODER_DATA", data);
        bundle.putString("ENCODER_TITLE", title);
        bundle.putInt("ENCODER_CODETYPE", 1);
        bundle.putBoolean("FROM_HISTORY", false);
        // The explicit class name inside this package makes the VIEW intent resolve to Encoder
        // itself.
        Intent mIntent = new Intent("android.intent.action.VIEW");
        mIntent.setClassName(activity.getPackageName(), Encoder.class.getName());
        mIntent.putExtras(bundle);
        // Request code 0 is the value onActivityResult checks before it finishes the create
        // screen.
        activity.startActivityForResult(mIntent, 0);
    }

    /**
     * Builds the contact payload. For each section of the model it visits every node of that
     * section's mime type and every item column, appending one tag per recognised column in
     * section and item order. Example: name "Doe,John" and tel "0912" give
     * MECARD:N:John,Doe;TEL:0912;;. Values here are flattened but not escaped. A name value is
     * required; without one, a toast names the missing field.
     */
    private void buildMeCard(DataSource source, EditorModel model)
    {
        String data = "MECARD:";
        // Set only when a usable name value is seen; it decides between launching the encoder and
        // showing the toast.
        boolean ilegal = false;

        List<FieldSection> sections = model.getSections();
        ArrayList<DataNode> values;
        for (FieldSection s : sections)
        {
            values = source.getNodes(s.mimeType);
            // Sections with no nodes in the source add nothing.
            if (values == null)
            {
                continue;
            }

            for (DataNode dataitem : values)
            {
                for (FieldItem i : s.items)
                {
                    String data_value = dataitem.getAsString(i.column);

                    // Skips null, empty and whitespace-only values such as "  ", so no empty tag
                    // is emitted.
                    if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                        continue;

                    if ((i.column.equals("name")))
                    {

                        String name = null;
                        // swap a "last,first" pair unless either part contains a dot
                        String[] seperated = data_value.split(",");
                        // A value with no comma is used as is. split drops trailing empty strings,
                        // so "Doe," also has one part and stays "Doe,". Example: "Doe,John"
                        // becomes "John,Doe", while "Dr.,Doe" keeps its order. Parts after the
                        // second, as in "a,b,c", are not used.
                        if (seperated.length == 1)
                            name = data_value;
                        else if (seperated.length > 1)
                        {
                            if (seperated[0].contains(".") || seperated[1].contains("."))
                            {
                                name = seperated[0] + "," + seperated[1];
                            }
                            else
                            {
                                name = seperated[1] + "," + seperated[0];
                            }
                        }

                        // Each name item found adds its own N: tag, and any one of them satisfies
                        // the requirement.
                        data += "N:" + flattenLine(name) + ";";
                        ilegal = true;
                    }
                    else if (i.column.equals("phonetic_name"))
                    {
                        // phonetic_name becomes SOUND, and the other recognised columns map to
                        // TEL, EMAIL, NOTE, ADR, URL and NICKNAME; any other column adds nothing.
                        data += "SOUND:" + flattenLine(data_value) + ";";
                    }
                    else if (i.column.equals("tel"))
                    {
                        data += "TEL:" + flattenLine(data_value) + ";";
                    }
                    else if (i.column.equals("email"))
                        data += "EMAIL:" + flattenLine(data_value) + ";";
                    else if (i.column.equals("note"))
                        data += "NOTE:" + flattenLine(data_value) + ";";
                    else if (i.column.equals("address"))
                        data += "ADR:" + flattenLine(data_value) + ";";
                    else if (i.column.equals("url"))
                        data += "URL:" + flattenLine(data_value) + ";";
                    else if (i.column.equals("nickname"))
                        data += "NICKNAME:" + flattenLine(data_value) + ";";
                }
            }
        }

        // The extra semicolon closes the record, so the payload always ends with ;;.
        data += ";";
        if (ilegal)
            launchEncoder(data, data);

        else
        {
            CharSequence txtname = getText(R.string.msg_Item_Name);
            // required_err is used as a format string, with the localised field label as its only
            // argument.
            String msg = String.format(requiredErrorMessage, txtname.toString());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * DataSource entries, one per editor. onCreate adds one, addTemplateFromExtras appends
     * another, and refreshEditors, encodeAll and the done button read them in list order.
     */
    private ArrayList templates = null;
    /**
     * Container that refreshEditors clears and refills; onCreate must look it up before
     * refreshEditors runs.
     */
    private LinearLayout editorsLayout;
    /**
     * Format text from R.string.required_err, loaded in onCreate before any build method can show
     * a toast.
     */
    private String requiredErrorMessage;
    /**
     * Set from the template_type extra, and restored to contacts when that extra is absent or
     * empty. refreshEditors picks the editor layout from it, and the non-contact branches of
     * encodeAll and the done button dispatch on it.
     */
    private String templateType = "template/contacts";
	/**
	 * Bottom bar, hidden when adding or binding an editor throws.
	 */
	private LinearLayout bottomLayout;

    /**
     * Repeats onCreate's prefill: it reads template_type and the extra_ keys into a new
     * DataSource, appends it to templates and rebuilds all editors. It needs editorsLayout already
     * set, because refreshEditors uses it.
     */
    private void addTemplateFromExtras()
    {
        final Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // The extra overrides the field; a null or empty value restores contacts.
            templateType = extras.getString("template_type");
            if (templateType == null || templateType.length() <= 0)
                templateType = "template/contacts";
        }
        SchemaLoader l = SchemaLoader.getInstance(this);
        ContentValues cv = new ContentValues();
        cv.put("template_type", templateType);
        // The root node stores the chosen type, so later steps can read it back from the source
        // itself.
        DataSource source = new DataSource(DataNode.fromValues(cv));
        // refreshEditors and the done button call getModel with the same arguments, so all of them
        // work against one model for a type.
        EditorModel model = l.getModel(templateType, 1);
        // Prefill runs only when the intent has at least one extra.
        if (extras != null && extras.size() != 0)
        {
            // Local copy read back from the root node; it equals the field value just stored.
            String templateType = source.getRootNode().getAsString("template_type");

            if ("template/contacts".equals(templateType))
            {
                EditorBinder.ensureNode(source, model, "mimetype/name");
                final DataNode node = source.getNode("mimetype/name");

                String name = extras.getString("extra_name");
                // Only values with at least one visible character are stored; a blank "  " extra
                // leaves the node unchanged.
                if (name != null && TextUtils.isGraphic(name))
                    node.put("name", name);

                String ponetic_name = extras.getString("extra_ponetic_name");
                if (ponetic_name != null && TextUtils.isGraphic(ponetic_name))
                    node.put("phonetic_name", ponetic_name);

                FieldSection address = model.getSection("mimetype/address");
                // All four address keys are passed with the same address column of one section.
                EditorBinder.bindExtra(source, address, extras, "extra_address", "address");
                EditorBinder.bindExtra(source, address, extras, "extra_address1", "address");
                EditorBinder.bindExtra(source, address, extras, "extra_address2", "address");
                EditorBinder.bindExtra(source, address, extras, "extra_address3", "address");

                FieldSection phone = model.getSection("mimetype/phone");

                // Seven phone keys, from mobile to custom, are all passed with the tel column.
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_mobile", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_home", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_work_mobile", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_work", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_other", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_main", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_custom", "tel");

                // Five email keys are passed with the email column.
                FieldSection email = model.getSection("mimetype/email");
                //only support home, work, other, mobile, custom
                EditorBinder.bindExtra(source, email, extras, "extra_email_home", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_work", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_other", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_mobile", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_custom", "email");

                FieldSection nickname = model.getSection("mimetype/nickname");
                EditorBinder.bindExtra(source, nickname, extras, "extra_nickname", "nickname");

                FieldSection note = model.getSection("mimetype/note");
                EditorBinder.bindExtra(source, note, extras, "extra_note", "note");

                FieldSection url = model.getSection("mimetype/website");
                // Seven URL keys share the url column of the website section.
                EditorBinder.bindExtra(source, url, extras, "extra_url_homepage", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_blog", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_profile", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_home", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_work", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_ftp", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_other", "url");
            }
            else if ("template/website".equals(templateType) || "template/tel".equals(templateType) || "template/sms".equals(templateType)
                    || "template/email".equals(templateType) || "template/freetext".equals(templateType))
            {

                // The non-contact templates share one text node. Only five extras are read into
                // it, and every other extra_ key is ignored.
                EditorBinder.ensureNode(source, model, "mimetype/text");
                final DataNode node = source.getNode("mimetype/text");

                String name = extras.getString("extra_name");

                if (name != null && TextUtils.isGraphic(name))
                    node.put("name", name);

                String url = extras.getString("extra_url_homepage");
                if (url != null && TextUtils.isGraphic(url))
                    node.put("url", url);

                String mobile = extras.getString("extra_phone_mobile");
                if (mobile != null && TextUtils.isGraphic(mobile))
                    node.put("tel", mobile);

                String email = extras.getString("extra_email_home");
                if (email != null && TextUtils.isGraphic(email))
                    node.put("email", email);

                String note = extras.getString("extra_note");
                if (note != null && TextUtils.isGraphic(note))
                    node.put("note", note);
            }
        }

        // Created lazily, so repeated calls append to the same list.
        if (templates == null)
            templates = new ArrayList();
        templates.add(source);

        // Rebuilds every editor, earlier ones included, because refreshEditors clears the
        // container first.
        refreshEditors();
    }

    /**
     * Builds a bookmark payload from the name and url columns. Title Home with url x gives
     * MEBKM:TITLE:Home;URL:x;; and only the title is escaped. With a URL but no title, the bare
     * URL string is encoded. Without a URL, the website label goes into the required toast.
     */
    private void buildBookmark(DataSource source, EditorModel model)
    {
        String data = "MEBKM:";
        boolean title = false;
        boolean url = false;
        String url_data = "";

        List<FieldSection> sections = model.getSections();
        ArrayList<DataNode> values;

        for (FieldSection s : sections)
        {
            values = source.getNodes(s.mimeType);
            if (values == null)
                continue;

            for (DataNode dataitem : values)
            {
                for (FieldItem i : s.items)
                {
                    String data_value = dataitem.getAsString(i.column);

                    if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                        continue;
                    // These two checks are separate ifs, but a column matches at most one name, so
                    // each value adds at most one tag.
                    if (i.column.equals("name"))
                    {
                        title = true;
                        data += "TITLE:" + escapeMeCard(flattenLine(data_value)) + ";";
                    }
                    if (i.column.equals("url"))
                    {
                        url = true;
                        data += "URL:" + flattenLine(data_value) + ";";
                        // The last URL seen is kept for the case where no title exists.
                        url_data = data_value;
                    } 

                }
            }
        }

        data += ";";
        if (url)
        {
            if (!title)
            {
                // Without a title, the raw, unflattened URL is encoded on its own.
                launchEncoder(url_data, url_data);
            }
            else
            {

                launchEncoder(data, data);
            }
        }

        else
        {
            CharSequence textUrl = getText(R.string.msg_Item_WebSite);
            String msg = String.format(requiredErrorMessage, textUrl.toString());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects every usable tel value as TEL: followed by the raw value, with no separator,
     * flattening or escaping, so a single number 0912 gives TEL:0912. At least one number is
     * required; otherwise the phone label goes into the required toast.
     */
    private void buildTel(DataSource source, EditorModel model)
    {
        String data = "";
        boolean tel = false;

        List<FieldSection> sections = model.getSections();
        ArrayList<DataNode> values;
        for (FieldSection s : sections)
        {
            values = source.getNodes(s.mimeType);
            if (values == null)
                continue;

            for (DataNode dataitem : values)
            {
                for (FieldItem i : s.items)
                {
                    String data_value = dataitem.getAsString(i.column);
                    if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                        continue;
                    if (i.column.equals("tel"))
                    {
                        tel = true;
                        data += "TEL:" + data_value;
                    }
                }
            }
        }

        if (tel)
        {
            launchEncoder(data, data);
        }
        else
        {
            CharSequence textUrl = getText(R.string.msg_Item_Phone);
            String msg = String.format(requiredErrorMessage, textUrl.toString());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    
    /**
     * False both before templates is created and when it is empty.
     */
    private boolean hasTemplates()
    {
        return (templates != null && templates.size() > 0);
    }

    /**
     * Clears editorsLayout and inflates one editor for each source whose root node is visible,
     * binding it to the model for templateType. Hidden sources get no view. When hasTemplates is
     * false, nothing changes, not even the container's visibility.
     */
    private void refreshEditors()
    {
        final boolean hasItems = hasTemplates();
        if (hasItems)
        {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SchemaLoader l = SchemaLoader.getInstance(this);
            // Clearing first keeps editors from being added twice when the method runs again.
            editorsLayout.removeAllViews();

            BaseEditorView eV = null;
            final int size = templates.size();
            for (int i = 0; i < size; i++)
            {
                final DataSource source = (DataSource) templates.get(i);

                if (source.getRootNode().isVisible())
                {

                    // The model is looked up by the activity's templateType, not by the type
                    // stored in each source.
                    final EditorModel schema = l.getModel(templateType, 1);
                    if ("template/contacts".equals(templateType))
                    {
                        eV = (BaseEditorView) mInflater.inflate(R.layout.create_contact_editor, editorsLayout, false);

						// Hides the editor's delete button when the layout has one; a missing
						// button is tolerated.
						ImageButton deleteButton = (ImageButton)eV.findViewById(R.id.edit_delete); 
						if(deleteButton != null)
							deleteButton.setVisibility(View.GONE);

                    }
                    else
                        if ("template/website".equals(templateType) || "template/tel".equals(templateType) || "template/sms".equals(templateType)
                                || "template/email".equals(templateType) || "template/freetext".equals(templateType))
                    {
                        // All five non-contact types share the text editor layout.
                        eV = (BaseEditorView) mInflater.inflate(R.layout.create_text_editor, editorsLayout, false);

						ImageButton deleteButton = (ImageButton)eV.findViewById(R.id.edit_delete); 
						if(deleteButton != null)
							deleteButton.setVisibility(View.GONE);

                    }

                    // The view is added before bindData runs. If either call throws a
                    // RuntimeException, the bottom bar is hidden and the loop continues with the
                    // next source.
                    try {
						editorsLayout.addView(eV);
						eV.bindData(source, schema);
					} catch (RuntimeException e) {
						bottomLayout.setVisibility(View.GONE);
					}

                }
            }
            editorsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds SMSTO:, then each tel value followed by a colon, then each text value, in the model's
     * section and item order. Example: tel 0912 and text hi give SMSTO:0912:hi. Values are
     * flattened only. A phone number is required; otherwise the phone label goes into the required
     * toast.
     */
    private void buildSms(DataSource source, EditorModel model)
    {
        String data = "SMSTO:";
        boolean tel = false;

        List<FieldSection> sections = model.getSections();
        ArrayList<DataNode> values;

        for (FieldSection s : sections)
        {
            values = source.getNodes(s.mimeType);
            if (values == null)
                continue;

            for (DataNode dataitem : values)
            {
                for (FieldItem i : s.items)
                {
                    String data_value = dataitem.getAsString(i.column);
                    if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                        continue;
                    if (i.column.equals("tel"))
                    {
                        // The colon after each number separates it from the message text that
                        // follows.
                        tel = true;
                        data += flattenLine(data_value) + ":";
                    }

                    if (i.column.equals("text"))
                    {
                        data += flattenLine(data_value);
                    }
                }
            }
        }

        if (tel)
        {
            launchEncoder(data, data);
        }
        else
        {
            CharSequence textUrl = getText(R.string.msg_Item_Phone);
            String msg = String.format(requiredErrorMessage, textUrl.toString());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    
    /**
     * Runs the same pass as the done button: for each source it reads the stored type, loads its
     * model and builds a payload, so every source launches its own encoder or shows its own toast.
     * Its contact branch flattens values without escaping them and splits the name on every comma.
     * The other types are chosen by the templateType field.
     */
    private void encodeAll()
    {
        SchemaLoader l = SchemaLoader.getInstance(this);
        for (Object o : templates)
        {
            DataSource tmp = (DataSource) o;

            // The type comes from each source's root node, as stored when the source was created.
            String type = tmp.getRootNode().getAsString("template_type");
            EditorModel schema = l.getModel(type, 1);

            if (type.equals("template/contacts"))
            {
                String data = "MECARD:";
                boolean ilegal = false;
                List<FieldSection> sections = schema.getSections();

                ArrayList<DataNode> values;
                for (FieldSection s : sections)
                {
                    values = tmp.getNodes(s.mimeType);
                    if (values == null)
                        continue;

                    for (DataNode dataitem : values)
                    {
                        for (FieldItem i : s.items)
                        {
                            String data_value = dataitem.getAsString(i.column);

                            if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                                continue;

                            if ((i.column.equals("name")))
                            {

                                String name = null;

                                // swap a "last,first" pair unless either part contains a dot
                                String[] seperated = data_value.split(",");
                                if (seperated.length == 1)
                                    name = data_value;
                                else if (seperated.length > 1)
                                {
                                    if (seperated[0].contains(".") || seperated[1].contains("."))
                                    {
                                        name = seperated[0] + "," + seperated[1];
                                    }
                                    else
                                    {
                                        name = seperated[1] + "," + seperated[0];
                                    }
                                }

                                ilegal = true;
                                data += "N:" + flattenLine(name) + ";";

                            }

                            // Independent ifs rather than else-ifs; since a column matches at most
                            // one name, the output matches the chained form.
                            if (i.column.equals("phonetic_name"))
                            {
                                data += "SOUND:" + flattenLine(data_value) + ";";
                            }
                            if (i.column.equals("tel"))
                            {
                                data += "TEL:" + flattenLine(data_value) + ";";
                            }
                            if (i.column.equals("email"))
                                data += "EMAIL:" + flattenLine(data_value) + ";";
                            if (i.column.equals("note"))
                                data += "NOTE:" + flattenLine(data_value) + ";";
                            if (i.column.equals("address"))
                                data += "ADR:" + flattenLine(data_value) + ";";
                            if (i.column.equals("url"))
                                data += "URL:" + flattenLine(data_value) + ";";
                            if (i.column.equals("nickname"))
                                data += "NICKNAME:" + flattenLine(data_value) + ";";
                        }
                    }
                }

                data += ";";
                if (ilegal)
                    launchEncoder(data, data);
                else
                {
                    CharSequence txtname = getText(R.string.msg_Item_Name);
                    String msg = String.format(requiredErrorMessage, txtname.toString());
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            }
            else
                if ("template/website".equals(templateType))
            {
                buildBookmark(tmp, schema);
            }
            else
                    if ("template/email".equals(templateType))
            {
                buildEmail(tmp, schema);
            }
            else
                        if ("template/sms".equals(templateType))
            {
                buildSms(tmp, schema);
            }
            else
                            if ("template/tel".equals(templateType))
            {
                buildTel(tmp, schema);
            }
            else
                                if ("template/freetext".equals(templateType))
            {
                buildFreeText(tmp, schema);
            }
        }
    }

    /**
     * Builds MATMSG:TO:...;SUB:...;BODY:...;; from the email, subject and text columns, escaping
     * subject and body but only flattening the address. Example: to a and subject s give
     * MATMSG:TO:a;SUB:s;;. When neither subject nor body is present, the bare address is encoded.
     * Without any address, the email label goes into the required toast.
     */
    private void buildEmail(DataSource source, EditorModel model)
    {
        String data = "MATMSG:";
        boolean email = false;
        boolean sub = false;
        String email_data = "";

        List<FieldSection> sections = model.getSections();
        ArrayList<DataNode> values;

        for (FieldSection s : sections)
        {
            values = source.getNodes(s.mimeType);
            if (values == null)
                continue;

            for (DataNode dataitem : values)
            {
                for (FieldItem i : s.items)
                {
                    String data_value = dataitem.getAsString(i.column);

                    if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                        continue;
                    if (i.column.equals("email"))
                    {
                        email = true;
                        data += "TO:" + flattenLine(data_value) + ";";
                        // Keeps the last address for the bare-address case.
                        email_data = data_value;

                    }
                    if (i.column.equals("subject"))
                    {
                        data += "SUB:" + escapeMeCard(flattenLine(data_value)) + ";";
                        sub = true;
                    }
                    if (i.column.equals("text"))
                    {
                        data += "BODY:" + escapeMeCard(flattenLine(data_value)) + ";";
                        // A body alone also sets the flag, so the full MATMSG form is used.
                        sub = true;
                    }

                }
            }
        }
        data += ";";
        if (email)
        {
            if (!sub)
            {
                launchEncoder(email_data, email_data);
            }
            else
            {
                launchEncoder(data, data);
            }
        }

        else
        {
            CharSequence textUrl = getText(R.string.msg_Item_Email);
            String msg = String.format(requiredErrorMessage, textUrl.toString());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Concatenates every usable note value as is, with no separator or flattening, and encodes the
     * result. At least one note is required; otherwise the content label goes into the required
     * toast.
     */
    private void buildFreeText(DataSource source, EditorModel model)
    {
        String data = "";
        boolean note = false;
        List<FieldSection> sections = model.getSections();
        ArrayList<DataNode> values;

        for (FieldSection s : sections)
        {
            values = source.getNodes(s.mimeType);
            if (values == null)
                continue;

            for (DataNode dataitem : values)
            {
                for (FieldItem i : s.items)
                {
                    String data_value = dataitem.getAsString(i.column);
                    if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                        continue;
                    if (i.column.equals("note"))
                    {
                        note = true;
                        data += data_value;
                    }

                }
            }
        }

        if (note)
        {
            launchEncoder(data, data);
        }
        else
        {
            CharSequence textUrl = getText(R.string.msg_Item_Context);
            String msg = String.format(requiredErrorMessage, textUrl.toString());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        super.onActivityResult(reqCode, resultCode, data);
        // A RESULT_OK from the encoder started with request 0 becomes this activity's own result,
        // and the screen closes. Any other result leaves the editor open for changes.
        if (resultCode == RESULT_OK && reqCode == 0)
        {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Done builds a payload for each source in templates. Discard closes the screen without
     * calling setResult, leaving the default canceled result.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btn_done:
            SchemaLoader l = SchemaLoader.getInstance(this);
            for (Object o : templates)
            {
                DataSource tmp = (DataSource) o;

                // The contact branch is chosen by the source's stored type. The other branches
                // compare the activity's templateType field, which holds the same value for the
                // source created in onCreate.
                String type = tmp.getRootNode().getAsString("template_type");
                // The model is loaded per source from its stored type.
                EditorModel schema = l.getModel(type, 1);
                if (type.equals("template/contacts"))
                {
                    String data = "MECARD:";
                    boolean ilegal = false;
                    List<FieldSection> sections = schema.getSections();
                    
                    ArrayList<DataNode> values;
    
                    for (FieldSection s : sections)
                    {
                        values = tmp.getNodes(s.mimeType);
                        if (values == null)
                        {
                            continue;
                        }
    
                        for (DataNode dataitem : values)
                        {
                            for (FieldItem i : s.items)
                            {
                                String data_value = dataitem.getAsString(i.column);
    
                                if (TextUtils.isEmpty(data_value) || !TextUtils.isGraphic(data_value))
                                    continue;
    
                                if ((i.column.equals("name")))
                                {
    
                                    String name = null;
                                    // swap a "last,first" pair unless either part contains a dot
                                    String[] seperated = data_value.split(",", 2);
                                    if (seperated.length == 1)
                                        name = data_value;
                                    else if (seperated.length > 1)
                                    {
                                        if (seperated[0].contains(".") || seperated[1].contains("."))
                                        {
                                            name = seperated[0] + "," + seperated[1];
                                        }
                                        else
                                        {
                                            name = seperated[1] + "," + seperated[0];
                                        }
                                    }
                                    
                                    // Here each value is flattened and then escaped, so "Doe;Jr"
                                    // is written as N:Doe\;Jr;.
                                    data += "N:" + escapeMeCard(flattenLine(name)) + ";";
                                    ilegal = true;
                                }
                                else   if (i.column.equals("phonetic_name"))
                                {
                                    data += "SOUND:" + escapeMeCard(flattenLine(data_value)) + ";";
                                }
                                else  if (i.column.equals("tel"))
                                {
                                    data += "TEL:" + escapeMeCard(flattenLine(data_value)) + ";";
                                }
                                else    if (i.column.equals("email"))
                                    data += "EMAIL:" + escapeMeCard(flattenLine(data_value)) + ";";
                                else    if (i.column.equals("note"))
                                    data += "NOTE:" + escapeMeCard(flattenLine(data_value)) + ";";
                                else    if (i.column.equals("address"))
                                    data += "ADR:" + escapeMeCard(flattenLine(data_value)) + ";";
                                else    if (i.column.equals("url"))
                                    data += "URL:" + escapeMeCard(flattenLine(data_value)) + ";";
                                else    if (i.column.equals("nickname"))
                                    data += "NICKNAME:" + escapeMeCard(flattenLine(data_value)) + ";";
                            }
                        }
                    }
    
                    data += ";";
                    if (ilegal)
                        launchEncoder(data, data);
                    else
                    {
                        CharSequence txtname = getText(R.string.msg_Item_Name);
                        String msg = String.format(requiredErrorMessage, txtname.toString());
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
                else    if ("template/website".equals(templateType))
                {
                    buildBookmark(tmp, schema);
                }
                else     if ("template/email".equals(templateType))
                {
                    buildEmail(tmp, schema);
                }
                else     if ("template/sms".equals(templateType))
                {
                    buildSms(tmp, schema);
                }
                else     if ("template/tel".equals(templateType))
                {
                    buildTel(tmp, schema);
                }
                else     if ("template/freetext".equals(templateType))
                {
                    buildFreeText(tmp, schema);
                }
            }


            break;
        case R.id.btn_discard:
            finish();
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, and editorsLayout must be
        // found before refreshEditors runs.
        setContentView(R.layout.create_edit);

        UiUtils.setupActionBar(this, getSupportActionBar(), 0, false);
        editorsLayout = (LinearLayout) findViewById(R.id.editors);
		bottomLayout = (LinearLayout) findViewById(R.id.linbottom);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.btn_discard).setOnClickListener(this);
        // Read once here; every build method formats it for its toast.
        CharSequence text = getText(R.string.required_err);
        requiredErrorMessage = text.toString();

        final Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            templateType = extras.getString("template_type");
            if (templateType == null || templateType.length() <= 0)
                templateType = "template/contacts";
        }
        SchemaLoader l = SchemaLoader.getInstance(this);
        ContentValues cv = new ContentValues();
        cv.put("template_type", templateType);
        DataSource source = new DataSource(DataNode.fromValues(cv));
        EditorModel model = l.getModel(templateType, 1);
        // Same prefill as addTemplateFromExtras, done inline before the first editor is built.
        if (extras != null && extras.size() != 0)
        {
            String templateType = source.getRootNode().getAsString("template_type");

            if ("template/contacts".equals(templateType))
            {
                EditorBinder.ensureNode(source, model, "mimetype/name");
                final DataNode node = source.getNode("mimetype/name");

                String name = extras.getString("extra_name");
                if (name != null && TextUtils.isGraphic(name))
                    node.put("name", name);

                String ponetic_name = extras.getString("extra_ponetic_name");
                if (ponetic_name != null && TextUtils.isGraphic(ponetic_name))
                    node.put("phonetic_name", ponetic_name);

                FieldSection address = model.getSection("mimetype/address");
                EditorBinder.bindExtra(source, address, extras, "extra_address", "address");
                EditorBinder.bindExtra(source, address, extras, "extra_address1", "address");
                EditorBinder.bindExtra(source, address, extras, "extra_address2", "address");
                EditorBinder.bindExtra(source, address, extras, "extra_address3", "address");

                FieldSection phone = model.getSection("mimetype/phone");

                EditorBinder.bindExtra(source, phone, extras, "extra_phone_mobile", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_home", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_work_mobile", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_work", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_other", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_main", "tel");
                EditorBinder.bindExtra(source, phone, extras, "extra_phone_custom", "tel");

                FieldSection email = model.getSection("mimetype/email");
                //only support home, work, other, mobile, custom
                EditorBinder.bindExtra(source, email, extras, "extra_email_home", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_work", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_other", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_mobile", "email");
                EditorBinder.bindExtra(source, email, extras, "extra_email_custom", "email");

                FieldSection nickname = model.getSection("mimetype/nickname");
                EditorBinder.bindExtra(source, nickname, extras, "extra_nickname", "nickname");

                FieldSection note = model.getSection("mimetype/note");
                EditorBinder.bindExtra(source, note, extras, "extra_note", "note");

                FieldSection url = model.getSection("mimetype/website");
                EditorBinder.bindExtra(source, url, extras, "extra_url_homepage", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_blog", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_profile", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_home", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_work", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_ftp", "url");
                EditorBinder.bindExtra(source, url, extras, "extra_url_other", "url");
            }
            else if ("template/website".equals(templateType) || "template/tel".equals(templateType) || "template/sms".equals(templateType)
                    || "template/email".equals(templateType) || "template/freetext".equals(templateType))
            {

                EditorBinder.ensureNode(source, model, "mimetype/text");
                final DataNode node = source.getNode("mimetype/text");

                String name = extras.getString("extra_name");

                if (name != null && TextUtils.isGraphic(name))
                    node.put("name", name);

                String url = extras.getString("extra_url_homepage");
                if (url != null && TextUtils.isGraphic(url))
                    node.put("url", url);

                String mobile = extras.getString("extra_phone_mobile");
                if (mobile != null && TextUtils.isGraphic(mobile))
                    node.put("tel", mobile);

                String email = extras.getString("extra_email_home");
                if (email != null && TextUtils.isGraphic(email))
                    node.put("email", email);

                String note = extras.getString("extra_note");
                if (note != null && TextUtils.isGraphic(note))
                    node.put("note", note);
            }
        }

        // Starts the list with this single source; refreshEditors then builds its editor.
        if (templates == null)
            templates = new ArrayList<DataSource>();
        templates.add(source);

        refreshEditors();
        
      //SharedPreferences related part 
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty saved language means no override.
        savedLanguage =  preferences.getString("settings_multi_language", "");
        
        Configuration config = getResources().getConfiguration();
        // The language before any override. onResume compares it with the saved one, so after an
        // override the two still differ and the restart runs.
        currentLanguage = config.locale.getLanguage();
        if(!"".equals(savedLanguage) && !currentLanguage.equals(savedLanguage)){
    		locale = new Locale(savedLanguage);
    		// Sets the default locale and this activity's resource configuration, so text loaded
    		// afterwards uses the saved language. The layout and requiredErrorMessage were loaded
    		// above in the old language, and the restart in onResume replaces them.
    		Locale.setDefault(locale);
    		config.locale = locale;
    		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret;

        switch (item.getItemId())
        {
            // The action bar home button closes the screen, as discard does.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Language code from the settings_multi_language preference, or empty.
     */
    String savedLanguage = "";
    /**
     * Locale built from savedLanguage when it is applied; it stays null otherwise.
     */
    Locale locale = null;
    /**
     * Configuration language seen in onCreate, before any override.
     */
    String currentLanguage = "";
    
    @Override
    protected void onResume()
    {
    	// A RuntimeException from finishing or restarting is caught and ignored, so super.onResume
    	// is still reached.
    	try {
    		// Restarts only when both languages are known and differ; an empty saved language
    		// never triggers it.
    		if(!currentLanguage.equals("")  && !savedLanguage.equals("")&& !currentLanguage.equals(savedLanguage)){
    			finish();
    	        // The new instance gets this intent, so the form type and prefill survive, and
    	        // passes its result on to this one's caller.
    	        Intent refresh = new Intent(getIntent());
    	        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    	        startActivity(refresh);
    	        
    	            
    		}
    	} catch (RuntimeException e) {
		}
    	
        super.onResume();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with the end call in onStop, so the session's start and end follow the screen's
        // visible lifetime.
        UiUtils.startFlurrySession( this) ;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        UiUtils.endFlurrySession( this) ;
    }
}
