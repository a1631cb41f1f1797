/*
 * Hands out a shared loader held through a soft reference and builds a loaded editor model for a
 * template type id. getInstance reuses the cached loader until the garbage collector clears the
 * reference, then makes a new one. getModel maps the id to a template class and runs its populate
 * through ensureLoaded.
 */
package tw.com.telvitro.create.template;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * 按模板类型创建并加载编辑器模型的加载器。
 */
public final class SchemaLoader {
	/**
	 * 最后使用的加载器的软引用。
	 */
	private static SoftReference instance = null;

	/**
	 * 应用程序上下文，避免持有活动的引用。
	 */
	private Context appContext;

	/**
	 * 使用指定的上下文初始化模式加载器。
	 * 
	 * @param context
	 *            应用程序的上下文
	 */
	private SchemaLoader(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * 返回当前的加载器实例；如果尚未创建或已被回收，则创建一个新的加载器。
	 * 
	 * @param context
	 *            应用程序的上下文
	 * @return 加载器实例
	 */
	public synchronized static SchemaLoader getInstance(Context context) {
		// get() returns null once the soft reference has been cleared, which leads to creating a
		// replacement loader.
		SchemaLoader result = instance == null ? null
				: (SchemaLoader) instance.get();
		if (result == null) {
			result = new SchemaLoader(context);
			instance = new SoftReference(result);
		}
		return result;
	}

	/**
	 * 创建指定类型的模板并确保其已加载。未知类型使用联系人模板。
	 * 
	 * @param typeId
	 *            模板类型标识
	 * @param loadState
	 *            请求的加载状态（未使用）
	 * @return 已加载的模板
	 */
	public final EditorModel getModel(String typeId, int loadState) {
		EditorModel result;
		// Each call builds a new model; an unknown or null id falls back to the contacts template.
		if ("template/contacts".equals(typeId))
			result = new ContactsTemplate();
		else if ("template/website".equals(typeId))
			result = new WebsiteTemplate();
		else if ("template/tel".equals(typeId))
			result = new TelTemplate();
		else if ("template/sms".equals(typeId))
			result = new SmsTemplate();
		else if ("template/email".equals(typeId))
			result = new EmailTemplate();
		else if ("template/freetext".equals(typeId))
			result = new FreetextTemplate();
		else
			result = new ContactsTemplate();
		// A freshly built model is still unloaded, so this check passes and populate runs once.
		if (!result.isLoaded(EditorModel.STATE_LOADED))
			result.ensureLoaded(appContext, EditorModel.STATE_LOADED);

		return result;
	}
}
