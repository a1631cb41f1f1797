package tw.com.telvitro.create.template;

import android.content.Context;

import cn.telvitro.R;

import java.util.ArrayList;

/**
 * 联系人模板，包含以下部分：
 * <ul>
 * <li>姓名：姓名和姓名拼音</li>
 * <li>昵称</li>
 * <li>电话：电话号码</li>
 * <li>邮箱：邮箱地址</li>
 * <li>地址：邮政地址</li>
 * <li>备注：任意文本</li>
 * <li>网站：网址</li>
 * </ul>
 */
public final class ContactsTemplate extends EditorModel {
	/**
	 * 创建联系人模板实例。
	 */
	public ContactsTemplate() {
		templateId = "template/contacts";
	}

	/**
	 * 构建（或取回）姓名部分（"mimetype/name"），字段为 "name" 和 "phonetic_name"。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildNameSection(int populate) {
		// Every section here follows one pattern. It is looked up by MIME type and created on
		// first use. Its items are rebuilt only when populate > 0, so repeated calls never add
		// duplicate fields.
		FieldSection s = getSection("mimetype/name");
		if (s == null)
			s = addSection(new FieldSection("mimetype/name",
					R.string.msg_Item_Name, 10, true));

		if (populate > 0) {
			s.items = new ArrayList();
			FieldItem item = new FieldItem("name", // key
					R.string.msg_Item_Name, // titleRes
					8289); // flags
			s.items.add(item);
			s.items.add(new FieldItem("phonetic_name", // key
					R.string.name_phonetic, // titleRes
					193)); // flags
		}
		return s;
	}

	/**
	 * 构建（或取回）昵称部分（"mimetype/nickname"），字段为 "nickname"。新建时该部分默认折叠。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildNicknameSection(int populate) {
		FieldSection s = getSection("mimetype/nickname");
		if (s == null) {
			s = addSection(new FieldSection("mimetype/nickname",
					R.string.nicknameLabelsGroup, 115, true));
			// Collapsed is set only when the section is first created, so a reused section keeps
			// its current collapse state.
			s.collapsed = true;
		}

		if (populate > 0) {
			s.items = new ArrayList();
			FieldItem item = new FieldItem("nickname", // key
					R.string.nicknameLabelsGroup, // titleRes
					8289); // flags

			s.items.add(item);
		}
		return s;
	}

	/**
	 * 构建（或取回）电话部分（"mimetype/phone"），字段为 "tel"。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildPhoneSection(int populate) {
		FieldSection s;
		s = getSection("mimetype/phone");
		if (s == null)
			s = addSection(new FieldSection("mimetype/phone",
					R.string.msg_Item_Phone, 10, true));

		if (populate > 0) {
			s.items = new ArrayList();
			// EditorBinder writes each phone extra under this "tel" key, one new node per extra.
			FieldItem item = new FieldItem("tel", // key
					R.string.msg_Item_Phone, // titleRes
					3); // flags
			s.items.add(item);
		}
		return s;
	}

	/**
	 * 构建（或取回）邮箱部分（"mimetype/email"），字段为 "email"。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildEmailSection(int populate) {
		FieldSection s;
		s = getSection("mimetype/email");
		if (s == null)
			s = addSection(new FieldSection("mimetype/email",
					R.string.msg_Item_Email, 15, true));

		if (populate > 0) {
			s.items = new ArrayList();
			FieldItem item = new FieldItem("email", // key
					R.string.msg_Item_Email, // titleRes
					33); // flags
			s.items.add(item);
		}
		return s;
	}

	/**
	 * 构建（或取回）地址部分（"mimetype/address"），字段为 "address"。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildAddressSection(int populate) {
		FieldSection s;
		s = getSection("mimetype/address");
		if (s == null)
			s = addSection(new FieldSection("mimetype/address",
					R.string.msg_Item_Address, 25, true));

		if (populate > 0) {
			// EditorBinder writes every address extra under the "address" key, and each extra
			// becomes a separate node of this section.
			s.items = new ArrayList();

			FieldItem item = new FieldItem("address",
					R.string.msg_Item_Address, 139377);
			s.items.add(item);

		}
		return s;
	}

	/**
	 * 构建（或取回）备注部分（"mimetype/note"），字段为 "note"。新建时该部分默认折叠。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildNoteSection(int populate) {
		FieldSection s;
		s = getSection("mimetype/note");
		if (s == null) {
			s = addSection(new FieldSection("mimetype/note",
					R.string.msg_Item_Remark, 110, true));
			s.collapsed = true;
		}

		if (populate > 0) {
			s.items = new ArrayList();
			FieldItem item = new FieldItem("note", // key
					R.string.msg_Item_Remark, // titleRes
					147457); // flags

			s.items.add(item);
		}
		return s;
	}

	/**
	 * 构建（或取回）网站部分（"mimetype/website"），字段为 "url"。新建时该部分默认折叠。
	 * 
	 * @param populate
	 *            大于 0 时重新填充部分字段
	 * @return 该部分的 {@link FieldSection} 对象
	 */
	private FieldSection buildWebsiteSection(int populate) {
		FieldSection s;
		s = getSection("mimetype/website");
		if (s == null) {
			s = addSection(new FieldSection("mimetype/website",
					R.string.msg_Item_WebSite, 120, true));

			s.collapsed = true;
		}
		if (populate > 0) {
			s.items = new ArrayList();
			FieldItem item = new FieldItem("url", // key
					R.string.msg_Item_WebSite, // titleRes
					17); // flags

			s.items.add(item);

		}

		return s;
	}

	/**
	 * 构建该模板所需的全部部分，并将模型标记为已加载。
	 * 
	 * @param context
	 *            应用程序的上下文
	 * @param loadState
	 *            请求的加载状态
	 */
	@Override
	protected final void populate(Context context, int loadState) {
		// Call order is insertion order, which breaks sorting ties. Name and phone both use order
		// 10, and the stable sort keeps name first. Final order: name 10, phone 10, email 15,
		// address 25, note 110, nickname 115, website 120.
		buildNameSection(1);
		buildNicknameSection(1);
		buildPhoneSection(1);
		buildEmailSection(1);
		buildAddressSection(1);
		buildNoteSection(1);
		buildWebsiteSection(1);
		markLoaded(STATE_LOADED);
	}
}
