package tw.com.telvitro.create.template;

import android.content.Context;

import cn.telvitro.R;

import java.util.ArrayList;

/**
 * 网站模板，用于生成网址类型的二维码。该模板包含单个文本部分，表单输入字段包括：
 * <ul>
 * <li>Name：站点的名称</li>
 * <li>Website：站点的网址</li>
 * </ul>
 */
public final class WebsiteTemplate extends EditorModel {

	/**
	 * 创建网站模板实例。
	 */
	public WebsiteTemplate() {
		templateId = "template/website";
	}

	/**
	 * 构建（或取回）MIME 类型为 "mimetype/text" 的文本部分。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildTextSection(int populate) {
		// The section is created once under "mimetype/text" and reused on later calls instead of
		// being registered again.
		FieldSection s = getSection("mimetype/text");
		if (s == null)
			s = addSection(new FieldSection("mimetype/text",
					R.string.msg_Item_WebSite, 10, true));

		if (populate > 0) {
			// A fresh list replaces the old items, so repeated calls never duplicate fields.
			// EditorBinder fills "name" and "url" in the first text node.
			s.items = new ArrayList();
			// 添加站点名称
			s.items.add(new FieldItem("name", // key
					R.string.msg_Item_Name, // titleRes
					8289)); // flags
			// 添加站点URL部分
			FieldItem item = new FieldItem("url", // key
					R.string.msg_Item_WebSite, // titleRes
					17); // flags
			item.minLines = 5;

			s.items.add(item);
		}
		return s;
	}

	/**
	 * 构建该模板所需的部分，并将模型标记为已加载。
	 * 
	 * @param context
	 *            应用程序的上下文
	 * @param loadState
	 *            请求的加载状态
	 */
	@Override
	protected final void populate(Context context, int loadState) {
		buildTextSection(1);
		markLoaded(STATE_LOADED);
	}
}
