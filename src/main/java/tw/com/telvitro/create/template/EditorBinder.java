/*
 * Builds data nodes for an editor's data source from field sections and fills them from bundle
 * extras. createNode makes a node holding the section's MIME type and defaults, gives it a new
 * negative id through DataNode.fromValues, and files it under that MIME type in the DataSource.
 * ensureNode creates one node for a section only when the source holds no node with values of that
 * type. bindExtra creates a new node for each extra that has visible text. bindBundle picks which
 * extras to read from the root node's "template_type": the contacts template spreads them across
 * several sections, while the single-text templates write them all into one "mimetype/text" node.
 */
package tw.com.telvitro.create.template;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 编辑器的数据绑定器，用于创建数据节点并将附加数据绑定到数据源。
 */
public final class EditorBinder {

	/**
	 * 在数据源中为指定部分创建一个新节点，节点包含该部分的 MIME 类型及其默认值（如果已定义）。
	 * 
	 * @param source
	 *            数据源
	 * @param section
	 *            部件定义
	 * @return a new DataNode object, or <code>null</code> if the section is
	 *         <code>null</code>
	 */
	public static DataNode createNode(DataSource source, FieldSection section) {
		DataNode result = null;
		// With a null section nothing is created and null is returned; bindExtra checks the
		// section first, so it never reaches this branch with null.
		if (section != null) {
			ContentValues values = new ContentValues();
			// "mimetype" goes in first, so a "mimetype" entry in the section defaults overrides
			// it. DataNode.fromValues then sets "_id", replacing any default of that name.
			values.put("mimetype", section.mimeType);
			if (section.defaults != null)
				values.putAll(section.defaults);
			result = DataNode.fromValues(values);
			// addNode files the node under the MIME type read back from its values, so a
			// "mimetype" default decides which list the node joins.
			source.addNode(result);
		}
		return result;
	}

	/**
	 * 根据根节点的模板类型，把捆绑中的附加数据绑定到数据源。
	 * 
	 * @param context
	 *            应用程序的上下文
	 * @param model
	 *            编辑器的工作模板
	 * @param source
	 *            需要绑定的数据源
	 * @param bundle
	 *            附加数据的捆绑
	 */
	private static void bindBundle(Context context, EditorModel model,
			DataSource source, Bundle bundle) {
		// An absent or empty bundle leaves the source untouched.
		if (bundle != null && bundle.size() != 0) {
			// The template type comes from the root node's values, not from the model's
			// templateId.
			String typename = source.getRootNode().getAsString("template_type");
			if ("template/contacts".equals(typename)) {
				// Populate name
				ensureNode(source, model, "mimetype/name");
				// The first node of the name section is taken, so both name extras land in the
				// same node rather than in separate ones.
				DataNode node = source.getNode("mimetype/name");
				String cs = bundle.getString("extra_name");
				// isGraphic is false for text made only of whitespace, so a blank extra such as "
				// " never replaces a stored value.
				if (cs != null && TextUtils.isGraphic(cs))
					node.put("name", cs);
				cs = bundle.getString("extra_ponetic_name");
				if (cs != null && TextUtils.isGraphic(cs))
					node.put("phonetic_name", cs);

				// Populate addresses
				FieldSection s = model.getSection("mimetype/address");
				// Each address extra with visible text gets its own node: with extra_address and
				// extra_address2 set, two "mimetype/address" nodes are added, each taking the next
				// decreasing negative id.
				bindExtra(source, s, bundle, "extra_address", "address");
				bindExtra(source, s, bundle, "extra_address1", "address");
				bindExtra(source, s, bundle, "extra_address2", "address");
				bindExtra(source, s, bundle, "extra_address3", "address");

				// Populate phones
				s = model.getSection("mimetype/phone");
				bindExtra(source, s, bundle, "extra_phone_mobile", "tel");
				bindExtra(source, s, bundle, "extra_phone_home", "tel");
				bindExtra(source, s, bundle, "extra_phone_work_mobile", "tel");
				bindExtra(source, s, bundle, "extra_phone_work", "tel");
				bindExtra(source, s, bundle, "extra_phone_other", "tel");
				bindExtra(source, s, bundle, "extra_phone_main", "tel");
				bindExtra(source, s, bundle, "extra_phone_custom", "tel");

				// Populate emails
				s = model.getSection("mimetype/email");
				bindExtra(source, s, bundle, "extra_email_home", "email");
				bindExtra(source, s, bundle, "extra_email_work", "email");
				bindExtra(source, s, bundle, "extra_email_other", "email");
				bindExtra(source, s, bundle, "extra_email_mobile", "email");
				bindExtra(source, s, bundle, "extra_email_custom", "email");

				// Populate nicknames
				bindExtra(source, model.getSection("mimetype/nickname"), bundle,
						"extra_nickname", "nickname");

				// Populate notes
				bindExtra(source, model.getSection("mimetype/note"), bundle,
						"extra_note", "note");

				// Populate websites
				s = model.getSection("mimetype/website");
				bindExtra(source, s, bundle, "extra_url_homepage", "url");
				bindExtra(source, s, bundle, "extra_url_blog", "url");
				bindExtra(source, s, bundle, "extra_url_profile", "url");
				bindExtra(source, s, bundle, "extra_url_home", "url");
				bindExtra(source, s, bundle, "extra_url_work", "url");
				bindExtra(source, s, bundle, "extra_url_ftp", "url");
				bindExtra(source, s, bundle, "extra_url_other", "url");
			} else if ("template/website".equals(typename)
					|| "template/tel".equals(typename)
					|| "template/sms".equals(typename)
					|| "template/email".equals(typename)
					|| "template/freetext".equals(typename)) {
				// 单一文本部分的模板：所有值写入第一个文本节点
				ensureNode(source, model, "mimetype/text");
				// Every single-text template shares this one node and the same five keys, so a key
				// the template shows no field for, such as "tel" for the website template, is
				// still stored.
				DataNode node = source.getNode("mimetype/text");
				String s = bundle.getString("extra_name");
				if (s != null && TextUtils.isGraphic(s))
					node.put("name", s);
				s = bundle.getString("extra_url_homepage");
				if (s != null && TextUtils.isGraphic(s))
					node.put("url", s);
				s = bundle.getString("extra_phone_mobile");
				if (s != null && TextUtils.isGraphic(s))
					node.put("tel", s);
				s = bundle.getString("extra_email_home");
				if (s != null && TextUtils.isGraphic(s))
					node.put("email", s);
				s = bundle.getString("extra_note");
				if (s != null && TextUtils.isGraphic(s))
					node.put("note", s);
			}
		}
	}

	/**
	 * 确保数据源中存在指定 MIME 类型的节点。如果数据源中还没有带值的该类型节点，且模型中定义了该部分，则为其创建一个新节点。
	 * 
	 * @param source
	 *            需要绑定的数据源
	 * @param model
	 *            编辑器的工作模板
	 * @param mimeType
	 *            部分的 MIME 类型
	 */
	public static void ensureNode(DataSource source, EditorModel model,
			String mimeType) {
		FieldSection s = model.getSection(mimeType);
		// Strict counting skips nodes whose values were cleared, so a source holding only cleared
		// nodes of this type still gets a new one; a MIME type the model does not define gets
		// nothing.
		boolean done = source.count(mimeType, true) > 0;
		if (!done && s != null)
			createNode(source, s);
	}

	/**
	 * 从捆绑中读取一个附加值；如果部分已定义且该值包含可见字符，则为该部分创建新节点并把值写入指定字段。
	 * 
	 * @param source
	 *            需要绑定的数据源
	 * @param section
	 *            目标部分
	 * @param bundle
	 *            附加数据的捆绑
	 * @param extraName
	 *            附加值的名称
	 * @param key
	 *            节点中字段的关键字
	 */
	public static void bindExtra(DataSource source, FieldSection section,
			Bundle bundle, String extraName, String key) {
		CharSequence text = bundle.getCharSequence(extraName);
		boolean done = section != null && text != null
				&& TextUtils.isGraphic(text);
		// The section check above guarantees createNode returns a node here, so put never runs on
		// null.
		if (done) {
			DataNode node = createNode(source, section);
			node.put(key, text.toString());
		}
	}

}
