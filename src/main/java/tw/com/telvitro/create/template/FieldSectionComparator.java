package tw.com.telvitro.create.template;

import java.util.Comparator;

/**
 * 按顺序索引排序 <code>FieldSection</code> 实例的比较器。
 */
final class FieldSectionComparator implements Comparator {
	/**
	 * A helper method to compare section order.
	 * 
	 * @param s1
	 *            the first section
	 * @param s2
	 *            the second section
	 * @return the difference of the order indexes
	 */
	private static int compareSections(FieldSection s1, FieldSection s2) {
		return s1.order - s2.order;
	}

	/**
	 * Compares two section orders.
	 * 
	 * @param o1
	 *            the first section
	 * @param o2
	 *            the second section
	 * @return the difference of the order indexes
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		FieldSection s1 = (FieldSection) o1, s2 = (FieldSection) o2;
		// The sign of the difference decides order. Name (10) against nickname (115) gives -105,
		// so name sorts first. Equal orders give 0.
		return s1.order - s2.order;
	}
}
