package tw.com.telvitro.create;

import java.util.List;

/**
 * Section names and, in the same order, the list of entries under each section.
 */
public final class ListPair {
	public List items;
	public List values;

	public ListPair(List items, List values) {
		this.items = items;
		this.values = values;
	}
}
