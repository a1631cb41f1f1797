package tw.com.telvitro.create.template;

import android.content.Context;

import cn.telvitro.R;

import java.util.ArrayList;

/**
 * 电邮模板，用于生成电子邮件类型的二维码。该模板的文本部分包含以下输入字段：
 * <ul>
 * <li>Email address</li>
 * <li>邮件主题</li>
 * <li>邮件正文</li>
 * </ul>
 */
public final class EmailTemplate extends EditorModel {

	/**
	 * 创建电邮模板实例。
	 */
	public EmailTemplate() {
		templateId = "template/email";
	}

	/**
	 * 构建（或取回）MIME 类型为 "mimetype/text" 的文本部分。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 FieldSection 对象
	 */
	private FieldSection buildTextSection(int populate) {
		// The section is created once and then reused through the MIME-type map.
		FieldSection s = getSection("mimetype/text");
		if (s == null)
			s = addSection(new FieldSection("mimetype/text",
					R.string.msg_Title_Email, 10, true));

		if (populate > 0) {
			// Items are rebuilt on every populate call. From the bundle, EditorBinder fills only
			// "email", taken from "extra_email_home"; "subject" and "text" get no bundle value.
			s.items = new ArrayList();

			s.items.add(new FieldItem("email", // key
					R.string.msg_Title_Email, // titleRes
					33)); // flags

			s.items.add(new FieldItem("subject", // key
					R.string.msg_Item_mailSubject, // titleRes
					147457)); // flags
			FieldItem item = new FieldItem("text", // key
					R.string.msg_Item_mailBody, // titleRes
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
