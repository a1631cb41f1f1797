/*
 * Parses MEMORY: text into a MemoryResult holding a title, up to two names, three mails, three
 * phones and one address. The prefix check ignores case. Each field is read up to a line break,
 * which is CR whenever the text contains one and LF otherwise. For a repeated key only the first
 * value is kept. Each slot is tied to its numbered key, so a missing NAME1 leaves slot 0 null even
 * when NAME2 is present.
 */
package tw.com.telvitro.result;

// Memory format, one field per line (lines end with CR, or LF when the text has no CR):
// MEMORY:[title]
// NAME1:[name] NAME2:[name]
// MAIL1:[e-mail] MAIL2:[e-mail] MAIL3:[e-mail]
// TEL1:[phone] TEL2:[phone] TEL3:[phone]
// ADD:[address]
public final class MemoryCardParser extends ResultParser {

    public static final MemoryResult parse(String rawText) {
        MemoryResult result = null;
        if (rawText != null && startsWithIgnoreCase("MEMORY:", rawText)) {
            StringBuffer splitBuf = new StringBuffer();
            splitBuf.append('\r');
            // Example: "MEMORY:x\nNAME1:y" has no CR, so LF ends each field.
            if (rawText.indexOf(splitBuf.toString()) < 0) {
                splitBuf = new StringBuffer();
                splitBuf.append('\n');
            }

            String memoryTitle = extractFirst("MEMORY:", rawText, splitBuf.toString(), true);
            String[] name1 = extractValues("NAME1:", rawText, splitBuf.toString(), true);
            String[] name2 = extractValues("NAME2:", rawText, splitBuf.toString(), true);
            String[] mail1 = extractValues("MAIL1:", rawText, splitBuf.toString(), true);
            String[] mail2 = extractValues("MAIL2:", rawText, splitBuf.toString(), true);
            String[] mail3 = extractValues("MAIL3:", rawText, splitBuf.toString(), true);
            String[] tel1 = extractValues("TEL1:", rawText, splitBuf.toString(), true);
            String[] tel2 = extractValues("TEL2:", rawText, splitBuf.toString(), true);
            String[] tel3 = extractValues("TEL3:", rawText, splitBuf.toString(), true);
            String add = extractFirst("ADD:", rawText, splitBuf.toString(), true);

            // These fixed sizes give two name slots and three each for mails and phones, and slots
            // stay null when their key is absent. MemoryResult loops over these lengths, and its
            // getText reads names[0].
            String[] names = new String[2];
            String[] mails = new String[3];
            String[] phones = new String[3];
            
            if(name1 != null && name1.length > 0){
            	names[0] = name1[0];
            }
            if(name2 != null && name2.length > 0){
            	names[1] = name2[0];
            }
            
            if(mail1 != null && mail1.length > 0){
            	mails[0] = mail1[0];
            }
            if(mail2 != null && mail2.length > 0){
            	mails[1] = mail2[0];
            }
            if(mail3 != null && mail3.length > 0){
            	mails[2] = mail3[0];
            }
            
            if(tel1 != null && tel1.length > 0){
            	phones[0] = tel1[0];
            }
            if(tel2 != null && tel2.length > 0){
            	phones[1] = tel2[0];
            }
            if(tel3 != null && tel3.length > 0){
            	phones[2] = tel3[0];
            }
            
            result = new MemoryResult(memoryTitle, names, mails, phones, add);
        }
        return result;
    }
}
