/*
 * Bundles two public lists, items and values, with the history tab passed in.
 */
package tw.com.telvitro;

import java.util.List;

final class ListPair {
	final HistoryTab tab;
	public List items;
	public List values;
	
	public ListPair(final HistoryTab tab, List items, List values) {
		this.tab = tab;
		this.items = items;
		this.values = values;
	}
}
