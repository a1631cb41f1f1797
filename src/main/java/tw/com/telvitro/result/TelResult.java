/*
 * Wraps one phone number as a TEL result; getText trims it for display, getNumber returns it as
 * given, and encode always gives an empty string.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * <p>Encapsulates a result that represents a telephone number.</p>
 * 
 */
public final class TelResult extends Result {

	private String number;
	
	protected TelResult(String number) {
		super(ResultType.TEL);
		this.number = number;
	}


	public final String getNumber() {
		return number;
	}

	public final String encode(){
		return "";
	}
	
	public final int getTitleResId() {
		return R.string.msg_Title_Phone;
	}
	
	public final String getText() {
		return this.number.trim();
	}

}
