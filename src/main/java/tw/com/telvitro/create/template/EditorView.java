package tw.com.telvitro.create.template;

/**
 * 编辑器中显示数据部分的视图。
 */
public interface EditorView {
	/**
	 * 绑定部分视图以从数据源显示。
	 * @param section 要绑定的部分
	 * @param node 要显示的数据节点
	 * @param source 数据源
	 */
	void bindData(FieldSection section, DataNode node, DataSource source);
	
	/**
	 * 设置字段，替换其先前的值。
	 * @param key 字段的关键字
	 * @param text 字段的文本
	 */
	void onFieldChanged(String key, String text);
	
	/**
	 * 设置接收状态通知的监听器。
	 * @param listener 监听器
	 */
	void setListener(EditorListener listener);
}
