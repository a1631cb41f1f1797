package tw.com.telvitro.create.template;

import android.content.ContentValues;

import java.util.List;

/**
 * 字段部分，作为一组字段项目的逻辑容器，按 MIME 类型标识。
 */
public final class FieldSection {

	/**
	 * 部分的 MIME 类型。
	 */
	public String mimeType;

	/**
	 * 部分标题的字符串资源标识。
	 */
	public int titleRes;

	/**
	 * 部分相对于其他部分的顺序索引，值越小越靠前。
	 */
	public boolean enabled;

	/**
	 * 部分的顺序索引。
	 */
	public int order;

	/**
	 * 部分默认是否折叠。
	 */
	public boolean collapsed;

	/** 新节点的默认内容值 */
	public ContentValues defaults;

	/** 部分中的 FieldItem 列表。 */
	public List<FieldItem> items;

	/** View id of the section's editor; the title resource, unique per section. */
	public int viewId;

	/**
	 * Creates an anonymous section.
	 */
	public FieldSection() {
	}

	/**
	 * 创建一个部分。该部分始终处于启用状态。
	 * 
	 * @param key
	 *            部分的 MIME 类型
	 * @param titleRes
	 *            部分标题的字符串资源标识
	 * @param order
	 *            部分的顺序索引
	 * @param enabled
	 *            未使用
	 */
	public FieldSection(String key, int titleRes, int order, boolean enabled) {
		mimeType = key;
		this.titleRes = titleRes;
		this.viewId = titleRes;
		this.order = order;
		// The enabled argument is ignored. Collapsed stays false and defaults stays null, so
		// createNode adds only "mimetype" plus "_id".
		this.enabled = true;
	}
}
