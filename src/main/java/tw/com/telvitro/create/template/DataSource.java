package tw.com.telvitro.create.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 一个编辑器的数据源。它映射 MIME 类型到一个 <code>DataNode</code> 对象列表，<code>DataNode</code> 则包含一组键/值对。
 */
public final class DataSource {
	/**
	 * Maps each MIME type to an ArrayList of DataNode. Lists are created lazily by nodesFor and
	 * never removed here, so containsMimeType stays true once a node of that type has been added.
	 */
	private HashMap nodes = new HashMap();

	/**
	 * The root node of the data source.
	 */
	private DataNode root;

	/**
	 * Creates an empty data source.
	 */
	public DataSource() {
	}

	/**
	 * Creates a data source with a root node.
	 * 
	 * @param root
	 *            the data root
	 */
	public DataSource(DataNode root) {
		this.root = root;
	}

	/**
	 * A helper routine to count all nodes currently being kept in the data
	 * source.
	 * 
	 * @param strict
	 *            <code>true</code> specifies to count nodes with values only
	 * @return the number of nodes in this data source
	 */
	private int count(boolean strict) {
		Set keys = nodes.keySet();
		int result = 0;
		for (Iterator i = keys.iterator(); i.hasNext();)
			result += count((String) i.next(), strict);
		return result;
	}

	/**
	 * A helper routine to return or otherwise create the node list for the
	 * specified MIME type.
	 * 
	 * @param mimeType
	 *            the MIME type key for the node list
	 * @param createIfNull
	 *            <code>true</code> to create the list if it is missing
	 * @return the node list
	 */
	private ArrayList nodesFor(String mimeType, boolean createIfNull) {
		ArrayList result = (ArrayList) nodes.get(mimeType);
		if (result == null && createIfNull) {
			result = new ArrayList();
			nodes.put(mimeType, result);
		}
		return result;
	}

	/**
	 * Clears the values of the root and of all nodes. Keys are kept
	 * intact.
	 */
	private void clearAll() {
		// Root must be set; the no-argument constructor leaves it null. Each node's map is dropped
		// entirely, so afterwards isVisible() is false everywhere and strict counts return 0.
		root.clearValues();
		for (Iterator i1 = nodes.values().iterator(); i1.hasNext();) {
			ArrayList list = (ArrayList) i1.next();
			for (Iterator i2 = list.iterator(); i2.hasNext();)
				((DataNode) i2.next()).clearValues();
		}
	}

	/**
	 * Returns the second item in a MIME typed entry list. If the list is
	 * missing or contains fewer than two items, this method returns <code>null</code>.
	 * 
	 * @param mimeType
	 *            the MIME type key of the entry list
	 * @return the second item in the entry list, or <code>null</code> if there
	 *         is no such item
	 */
	private DataNode secondNode(String mimeType) {
		ArrayList list = nodesFor(mimeType, false);
		// This is index 1, not 0, so a list holding a single node yields null.
		return list != null && list.size() > 1 ? (DataNode) list.get(1) : null;
	}

	/**
	 * Returns the number of nodes stored for a MIME type.
	 * 
	 * @param mimeType
	 *            the MIME type key of the entry list
	 * @param strict
	 *            <code>true</code> specifies to count nodes with values only
	 * @return the number of nodes
	 */
	public final int count(String mimeType, boolean strict) {
		int result = 0;
		ArrayList list = nodesFor(mimeType, false);
		if (list != null) {
			for (Iterator i = list.iterator(); i.hasNext();) {
				DataNode node = (DataNode) i.next();
				// In strict mode, nodes with cleared values are skipped. A node with an empty map
				// still counts, because isVisible only checks for null.
				if (!strict || node.isVisible())
					result++;
			}
		}
		return result;
	}

	/**
	 * Returns the main node of this data source.
	 * 
	 * @return the main node
	 */
	public final DataNode getRootNode() {
		return root;
	}

	/**
	 * Returns the first node from a MIME entry list.
	 * 
	 * @param mimeType
	 *            the MIME key of the entry list
	 * @return the first entry, or <code>null</code> if the list is empty or
	 *         undefined
	 */
	public final DataNode getNode(String mimeType) {
		ArrayList list = nodesFor(mimeType, false);
		return list != null && list.size() > 0 ? (DataNode) list.get(0) : null;
	}

	/**
	 * Adds a node to this data source.
	 * 
	 * @param newNode
	 *            the node to add
	 * @return the new node
	 */
	public final DataNode addNode(DataNode newNode) {
		// The list is keyed by the node's "mimetype" value, so a node without one is filed under
		// the null key.
		ArrayList list = nodesFor(newNode.getMimeType(), true);
		list.add(newNode);
		return newNode;
	}

	/**
	 * Returns the list of nodes related to the specified MIME type.
	 * 
	 * @param mimeType
	 *            the MIME key of the list
	 * @return the node list, or <code>null</code> if the MIME key is not
	 *         mapped
	 */
	public final ArrayList getNodes(String mimeType) {
		// The live list is returned, so a caller's changes to it show up in this source.
		return nodesFor(mimeType, false);
	}

	/**
	 * Checks whether the specified MIME type is mapped to a node list.
	 * 
	 * @param mimeType
	 *            the MIME key to check
	 * @return <code>true</code> if the specified type is mapped
	 */
	public final boolean containsMimeType(String mimeType) {
		return nodes.containsKey(mimeType);
	}
}
