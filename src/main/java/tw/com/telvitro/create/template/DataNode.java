package tw.com.telvitro.create.template;

import android.content.ContentValues;

/**
 * 键值对数据节点。
 */
public final class DataNode {
	/** 分配给下一个新节点的 ID（递减的负数）。 */
	protected static int nextId = -1;

	/** 节点值 */
	protected ContentValues values;

	/** 节点 ID 的键名 */
	protected String idKey = "_id";

	/**
	 * Creates a new node.
	 */
	protected DataNode() {
	}

	/**
	 * 使用提供的值创建一个新的DataNode 对象，并为其分配一个新的 ID。
	 * 
	 * @param values
	 *            the node values
	 * @return the node
	 */
	public static DataNode fromValues(ContentValues values) {
		DataNode newNode = new DataNode();
		newNode.values = values;
		// The passed map itself is kept and receives "_id", so the caller's ContentValues changes
		// too, and it must not be null. Any earlier "_id" is overwritten. Ids run -1, -2, -3
		// across all nodes.
		newNode.values.put(newNode.idKey, nextId--);
		return newNode;
	}

	/**
	 * A helper method to unwrap a <code>Long</code> object from the related
	 * key/value pair.
	 * 
	 * @param key
	 *            the key of the value to pick
	 * @return a <code>Long</code> object which contains the associated value
	 *         if any, <code>null</code> otherwise
	 */
	private Long getLong(String key) {
		return values != null && values.containsKey(key) ? values
				.getAsLong(key) : null;
	}

	/**
	 * Changes the name of the ID key in this node.
	 * 
	 * @param idKey
	 *            the name of the new ID key
	 */
	private void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	/**
	 * Returns the internal values of this node.
	 * 
	 * @return the internal <code>ContentValues</code> map
	 */
	private ContentValues getValues() {
		return values;
	}

	/**
	 * Picks the long value of the ID from this node, using the current ID key.
	 * 
	 * @return the ID in a <code>Long</code> object if defined, <code>null</code>
	 *         otherwise
	 */
	private Long getIdLong() {
		String key = idKey;
		return values != null && values.containsKey(key) ? values.getAsLong(key)
				: null;
	}

	/**
	 * Ensures that the internal <code>ContentValues</code> structure is alive.
	 */
	private void ensureValues() {
		if (values == null)
			values = new ContentValues();
	}

	/**
	 * Returns the MIME type key of this node.
	 * 
	 * @return the MIME key
	 */
	public final String getMimeType() {
		// EditorBinder.createNode sets "mimetype", and DataSource.addNode files the node under
		// that value.
		return getAsString("mimetype");
	}

	/**
	 * Fetches a stored value by a key. If not defined the method
	 * returns <code>null</code>.
	 * 
	 * @param key
	 *            the key of the value
	 * @return <code>String</code> object; <code>null</code> if missing or
	 *         undefined
	 */
	public final String getAsString(String key) {
		return values != null && values.containsKey(key) ? values
				.getAsString(key) : null;
	}

	/**
	 * Adds a key/value pair into this node. If needed, the method allocates a
	 * new internal map.
	 * 
	 * @param key
	 *            the key of the field
	 * @param value
	 *            the text of the field
	 */
	public final void put(String key, String value) {
		if (values == null)
			values = new ContentValues();
		values.put(key, value);
	}

	/**
	 * Fetches the ID of this node. If the ID is not defined, the method
	 * returns -1.
	 * 
	 * @return the ID
	 */
	public final int getId() {
		Long id;
		String key = idKey;
		id = values != null && values.containsKey(key) ? values.getAsLong(key)
				: null;
		// The long id is narrowed with intValue. A missing id also gives -1, the same value as the
		// first created node's id.
		return id != null ? id.intValue() : -1;
	}

	/**
	 * Returns <code>true</code> if this node has internal data defined.
	 * 
	 * @return <code>true</code> if there are defined values
	 */
	public final boolean isVisible() {
		// This checks only that a map exists, not that it has entries.
		return values != null;
	}

	/**
	 * Clears the internal data of this node.
	 */
	public final void clearValues() {
		// A later put() recreates the map, but "_id" is gone, so getId() then returns -1.
		values = null;
	}
}
