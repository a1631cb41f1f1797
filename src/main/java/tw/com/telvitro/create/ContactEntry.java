package tw.com.telvitro.create;

/**
 * One row of the contacts picker: a contact, or one phone number or e-mail address of it.
 */
public final class ContactEntry {
	private final long id;
	private final String name;
	private final String address;
	private final String phone;
	private final String email;
	private final String label;

	public ContactEntry(long id, String name, String address, String phone, String email, String label) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.email = email;
		this.label = label;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}
}
