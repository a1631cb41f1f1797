package tw.com.telvitro.create.template;

import android.content.Context;

import cn.telvitro.R;

import java.util.ArrayList;

/**
 * 短信模板，用于生成短信类型的二维码，由一个文本部分组成，包括两个输入字段：
 * <ul>
 * <li>Phone：电话号码</li>
 * <li>Message：任意文本</li>
 * </ul>
 */
public final class SmsTemplate extends EditorModel {
	/**
	 * 创建短信模板实例。
	 */
	public SmsTemplate() {
		templateId = "template/sms";
	}

	/**
	 * 构建（或取回）MIME 类型为 "mimetype/text" 的文本部分。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 FieldSection 对象
	 */
	private FieldSection buildTextSection(int populate) {
		// The section is reused if already registered; otherwise it is created once with order 10.
		FieldSection s = getSection("mimetype/text");
		if (s == null)
			s = addSection(new FieldSection("mimetype/text",
					R.string.msg_Item_Phone, 10, true));

		if (populate > 0) {
			// Items are replaced on every populate call, so fields never duplicate. EditorBinder
			// fills "tel" from "extra_phone_mobile"; "text" gets no bundle value.
			s.items = new ArrayList();
			// 添加接收号码
			s.items.add(new FieldItem("tel", // key
					R.string.msg_Item_Phone, // titleRes
					3)); // flags
			
			// 添加短信内容
			FieldItem item = new FieldItem("text", // key
					R.string.msg_Item_Context, // titleRes
					147457); // flags
			item.minLines = 3;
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
