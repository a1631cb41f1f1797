package tw.com.telvitro.create.template;

/**
 * 接收编辑器状态通知的监听器。
 */
public interface EditorListener {
	/**
	 * 表示编辑器组件已就绪的状态常数。
	 */
	static final int STATE_READY = 1;
	
	/**
	 * 发送状态消息。
	 * @param state 新的状态
	 */
	void onIndexChanged(int state);
	
	/**
	 * 发送视图已关联的通知。
	 * @param view 关联的视图
	 */
	void onEditorRemoved(EditorView view);
}
