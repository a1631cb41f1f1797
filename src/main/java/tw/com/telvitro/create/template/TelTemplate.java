package tw.com.telvitro.create.template;

import android.content.Context;

import cn.telvitro.R;

import java.util.ArrayList;

/**
 * 电话模板，用于生成电话类型的二维码，包括单个文本部分，其包括以下输入字段：
 * <ul>
 * <li>Phone number</li>
 * </ul>
 */
public final class TelTemplate extends EditorModel {
	/**
	 * 创建电话模板实例。
	 */
	public TelTemplate() {
		templateId = "template/tel";
	}

	/**
	 * 构建（或取回）MIME 类型为 "mimetype/text" 的文本部分。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 FieldSection 对象
	 */
	private FieldSection buildTextSection(int populate) {
		// The lookup comes first so a second call reuses the section instead of registering
		// another.
		FieldSection s = getSection("mimetype/text");
		if (s == null)
			s = addSection(new FieldSection("mimetype/text",
					R.string.msg_Item_Phone, 10, true));

		if (populate > 0) {
			// Items are rebuilt on every populate call. The only key, "tel", matches what
			// EditorBinder writes from "extra_phone_mobile" into the first text node.
			s.items = new ArrayList();
			FieldItem item = new FieldItem("tel", // key
					R.string.msg_Item_Phone, // titleRes
					3); // flags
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
