package tw.com.telvitro.create.template;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 一个抽象的编辑器模型。模型由字段部分组成，每个部分包含一组字段项目，并按 MIME 类型索引。
 */
public abstract class EditorModel {
	/** 表示编辑器模型已经被初始化的常数。 */
	public static final int STATE_LOADED = 1;

	/** 表示编辑器模型尚未初始化的常数 */
	public static final int STATE_UNLOADED = 0;

	/** 用于按顺序索引排序部分的比较器。 */
	private static Comparator sectionOrder = new FieldSectionComparator();

	/** 模板类型标识。 */
	public String templateId = null;

	/**
	 * 当前加载的状态
	 */
	private int loadState = STATE_UNLOADED;

	/**
	 * 字段部分的列表
	 */
	private ArrayList sections = new ArrayList();

	/**
	 * 按 MIME 类型映射的字段部分
	 */
	private HashMap sectionsByMimeType = new HashMap();

	/**
	 * 清空部分列表和映射，并重置加载状态
	 */
	private synchronized void reset() {
		sections.clear();
		sectionsByMimeType.clear();
		loadState = STATE_UNLOADED;
	}

	/**
	 * 返回按顺序排序后的部分列表
	 * 
	 * @return 部分列表
	 */
	public final ArrayList getSections() {
		// The live list is sorted in place and returned, so callers can change model state.
		// Collections.sort is stable, so equal orders keep their insertion order.
		Collections.sort(sections, sectionOrder);
		return sections;
	}

	/**
	 * 返回与指定MIME类型的部分（定义）
	 * 
	 * @param mimeType
	 *            MIME类型，该部分的关键
	 * @return 该部分对象，如果找不到则返回 null
	 */
	public final FieldSection getSection(String mimeType) {
		return (FieldSection) sectionsByMimeType.get(mimeType);
	}

	/**
	 * 添加一个新的部分，并按其 MIME 类型建立映射。
	 * 
	 * @param newSection
	 *            要添加的新部分
	 * @return 添加的部分对象
	 */
	public final FieldSection addSection(FieldSection newSection) {
		// A second section with the same MIME type stays in the list, while the map then points
		// only to the newer one.
		sections.add(newSection);
		sectionsByMimeType.put(newSection.mimeType, newSection);
		return newSection;
	}

	/**
	 * 构建模型的部分。由子类实现。
	 * 
	 * @param context
	 *            应用程序的上下文
	 * @param state
	 *            请求的状态
	 */
	protected abstract void populate(Context context, int state);

	/**
	 * 检查模型是否已加载。
	 * 
	 * @param state
	 *            检查状态（未使用）
	 * @return <code>true</code> 如果模型已加载
	 */
	public final synchronized boolean isLoaded(int state) {
		// The argument is ignored; any positive state counts as loaded.
		return loadState > 0;
	}

	/**
	 * 将模型标记为已加载。
	 * 
	 * @param state
	 *            请求的状态（未使用）
	 */
	public final void markLoaded(int state) {
		loadState = STATE_LOADED;
	}

	/**
	 * 确保模型已加载：如果尚未加载，则调用 {@link #populate}。
	 * 
	 * @param context
	 *            应用程序的上下文
	 * @param state
	 *            请求的状态（未使用）
	 */
	public final synchronized void ensureLoaded(Context context, int state) {
		// This shares the monitor with isLoaded, so concurrent callers run populate at most once,
		// provided populate calls markLoaded as every template here does.
		if (!isLoaded(STATE_LOADED))
			populate(context, STATE_LOADED);
	}
}
