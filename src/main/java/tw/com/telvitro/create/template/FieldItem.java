package tw.com.telvitro.create.template;

/**
 * 字段项目，描述部分中的一个字段。
 */
public final class FieldItem {
	/**
	 * 字段标签的字符串资源标识。
	 */
	public int titleRes;

	/**
	 * 字段的关键字。
	 */
	public String column;

	/**
	 * 字段的输入标志（Android InputType）。
	 */
	public int inputType;

	/**
	 * Minimum lines of a multi-line field; 0 keeps the field's default.
	 */
	public int minLines;

	/**
	 * Whether the field stays hidden until "more" is tapped.
	 */
	public boolean optional;

	/**
	 * 字段是否必填的标志。
	 */
	public boolean required;

	/**
	 * 初始化字段的一个实例。
	 * 
	 * @param key
	 *            字段的关键字
	 * @param titleRes
	 *            标签的字符串资源标识
	 */
	private FieldItem(String key, int titleRes) {
		this.column = key;
		this.titleRes = titleRes;
	}

	/**
	 * 初始化字段的一个实例。
	 * 
	 * @param key
	 *            字段的关键字
	 * @param titleRes
	 *            标签的字符串资源标识
	 * @param flags
	 *            字段的输入标志
	 */
	public FieldItem(String key, int titleRes, int flags) {
		// Key and title come from the private constructor. Since setRequired is private, required
		// stays false outside this class, and minLines stays 0 unless assigned later.
		this(key, titleRes);
		this.inputType = flags;
	}

	/**
	 * 设置字段是否必填。
	 * 
	 * @param yes
	 *            新的标志值
	 * @return 此项目
	 */
	private FieldItem setRequired(boolean yes) {
		required = yes;
		return this;
	}
}
