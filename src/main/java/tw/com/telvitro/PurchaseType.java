/*
 * Lists the two purchase kinds, MANAGED and CONSUME.
 */
package tw.com.telvitro;

enum PurchaseType {
	MANAGED,
	CONSUME;
}
