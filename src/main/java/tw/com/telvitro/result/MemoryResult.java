/*
 * Holds the fields read from MEMORY: text and turns them into display output. getText shows the
 * first name. encode joins the second name, the mails, the phones and the title, in that order,
 * into one string. The arrays are stored as passed in, and the getters return those same array
 * objects.
 */
package tw.com.telvitro.result;

import cn.telvitro.R;

/**
 * <p>A simple result which includes the encoded content of memory.</p>
 * 
 */
public final class MemoryResult extends Result
{
    private String memoryTitle;

    private String[] names;
    
    private String[] mails;
    
    private String[] phones;
    
    private String address;
    
    protected MemoryResult(String memoryTitle, String[] names, String[] mails, String[] phones, String address)
    {
        super(ResultType.MEMORY);
        this.memoryTitle = memoryTitle;
        this.names = names;
        this.mails = mails;
        this.phones = phones;
        this.address = address;
    }

    public final String getMemoryTitle()
    {
        return memoryTitle;
    }

	public final String[] getNames() {
		return names;
	}
	
	public final String[] getMails() {
		return mails;
	}
	
	public final String[] getPhones() {
		return phones;
	}

	@Override
	public final String encode()
	{
		// Each non-blank value adds a segment made of a fixed numeric tag, "; ", the value and ten
		// # characters. Null or blank entries and the address are left out. For example, a single
		// mail "a@b" gives "2131231054; a@b##########".
		String content = "";
		for(int i = 1; i < names.length; i ++){
			if(names[i] != null && !names[i].trim().equals("")){
				content += "2131231051" + "; " + names[i] + "##########";
			}
		}
		for(int i = 0; i < mails.length; i ++){
			if(mails[i] != null && !mails[i].trim().equals("")){
				content += "2131231054" + "; " + mails[i] + "##########";
			}
		}
		for(int i = 0; i < phones.length; i ++){
			if(phones[i] != null && !phones[i].trim().equals("")){
				content += "2131231052" + "; " + phones[i] + "##########";
			}
		}
		if(memoryTitle != null && !memoryTitle.trim().equals("")){
			content += "2131231072" + "; " + memoryTitle + "##########";
		}
		return content;
	}

	@Override
	public final int getTitleResId()
	{
		return R.string.msg_Title_Memory;
	}

	@Override
	public final String getText()
	{
		// Returns null, not an empty string, when the first name is null or blank.
		if(names.length > 0 && names[0] != null && !names[0].trim().equals("")){
			return names[0];
		}
		else{
			return null;
		}
	}

	public final String getAddress() {
		return address;
	}
}
