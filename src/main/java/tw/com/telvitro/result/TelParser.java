package tw.com.telvitro.result;

public final class TelParser extends ResultParser {
	
	public static final TelResult parse(String rawText) {
		TelResult result = null;
        String number = null;
        boolean tel = startsWithIgnoreCase("TEL:", rawText);        
        boolean wtai = rawText.startsWith("wtai://wp/mc;");
        if (rawText != null && ( tel || wtai )) {
        	if(tel)
        		number = rawText.substring(4);
        	else if(wtai)
        		number = rawText.substring(13);
        	result = new TelResult(number);
        }
        return result;
    }

}
