/*
 * Joins up to five stored strings into one, skipping null or empty parts. Mode 0 concatenates them
 * trimmed, from the fifth down to the first, with no separator. Mode 1 goes from the first to the
 * fifth with commas between.
 */
package tw.com.telvitro.result;

public final class FieldJoiner {

    private String firstPart;
    private String secondPart;
    private String thirdPart;
    private String fourthPart;
    private String fifthPart;
    /**
     * Output buffer; join resets it to empty before any appendPart call, and appendPart only
     * appends to it.
     */
    private String joined;

    protected FieldJoiner(String firstPart,
                          String secondPart,
                          String thirdPart,
                          String fourthPart,
                          String fifthPart,
                          String sixthPart,
                          String seventhPart) {
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.fourthPart = fourthPart;
        this.fifthPart = fifthPart;
    }

    /**
     * Mode 1 trims only the first part it adds; later parts get a leading comma and are not
     * trimmed, so " b" after "a" gives "a, b". A whitespace-only part is not empty and is still
     * added. Null parts and unknown modes add nothing.
     */
    private final void appendPart(int mode, String part) {
        if (part != null) {
            switch (mode) {
                case 0:
                    if (!part.equals("")) {
                        this.joined += (part.trim());
                    }

                    break;

                case 1:
                    if (!part.equals("")) {
                        if (this.joined.length() == 0) {
                            this.joined += (part.trim());
                        } else {
                            this.joined += ("," + part);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * For example, with first A, second B and the rest null, mode 0 gives BA and mode 1 gives A,B.
     * Any other mode returns an empty string.
     */
    public final String join(int mode) {
        this.joined = "";
        switch (mode) {
            case 0:
                appendPart(0, this.fifthPart);
                appendPart(0, this.fourthPart);
                appendPart(0, this.thirdPart);
                appendPart(0, this.secondPart);
                appendPart(0, this.firstPart);
                break;

            case 1:
                appendPart(1, this.firstPart);
                appendPart(1, this.secondPart);
                appendPart(1, this.thirdPart);
                appendPart(1, this.fourthPart);
                appendPart(1, this.fifthPart);
                break;

        }

        return this.joined;
    }

}
