package tw.com.telvitro.create.template;

import android.content.Context;

import cn.telvitro.R;

import java.util.ArrayList;

/**
 * 自由文本模板，允许生成任意文本的QR-Code。此模板由单个文本部分组成，包含注释字段。
 */
public final class FreetextTemplate extends EditorModel {
	/**
	 * 创建自由文本模板实例。
	 */
	public FreetextTemplate() {
		templateId = "template/freetext";
	}

	/**
	 * 构建（或取回）MIME 类型为 "mimetype/text" 的文本部分，字段为 "note"。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 FieldSection 对象
	 */
	private FieldSection buildTextSection(int populate) {
		FieldSection s = getSection("mimetype/text");
		if (s == null)
			s = addSection(new FieldSection("mimetype/text",
					R.string.share_free_text_title, 10, true));

		if (populate > 0) {
			// Items are replaced on every populate call. The only key, "note", is filled by
			// EditorBinder from "extra_note". The section and the field share one title string.
			s.items = new ArrayList();
			// 添加内容文本
			FieldItem item = new FieldItem("note", // key
					R.string.share_free_text_title, // titleRes
					147457); // flags

			item.minLines = 6;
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
