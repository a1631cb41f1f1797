/*
 * Carries one list row: code, name, address, date, note, type, status, count, amount, invoice
 * number, a rating value and a remark. All fields are set in the constructor, and only the rating
 * and the public position can change from outside. getRatingIcon maps the rating to a star
 * drawable.
 */
package tw.com.telvitro.ui;

import cn.telvitro.R;

public final class RatingItem {
    /**
     * Public and not set by the constructor, so it stays 0 until a caller assigns it.
     */
    public int position;
    private String code;
    private String name;
    private String address;
    private String date;
    private String type;
    private String status;
    private String note;
    private int count;
    private String amount;
    private String number;
    private int rating;
    private String remark;

    public RatingItem(String code, String name, String address, String date,
            String note, String type, String status, int count, String amount,
            String invoiceNumber,int rating, String remark) {
        // These defaults, including the code "-1", are replaced at once by the arguments, so a
        // null argument stays null.
        this.code = "-1";
        this.name = "";
        this.address = "";
        this.date = "";
        this.type = "";
        this.status = "";
        this.note = "";
        this.amount = "";
        this.number = "";
        this.remark = "";

        this.code = code;
        this.name = name;
        this.address = address;
        this.date = date;
        this.note = note;
        this.type = type;
        this.status = status;
        this.count = count;
        this.amount = amount;
        // The invoiceNumber parameter is kept as number and read back through getNumber.
        this.number = invoiceNumber;
        this.rating = rating;
        this.remark = remark;
    }

    private void setCode(String s) {
        code = s;
    }

    private void setName(String s) {
        name = s;
    }

    private void setCount(int i) {
        count = i;
    }

    private void setAddress(String s) {
        address = s;
    }

    private void setDate(String s) {
        date = s;
    }

    private void setNote(String s) {
        note = s;
    }

    private void setType(String s) {
        type = s;
    }

    private void setStatus(String s) {
        status = s;
    }

    private String getNote() {
        return note;
    }

    public final String getAmount() {
        return amount;
    }

    public final void setRating(int i)
    {
        rating = i;
    }

    public final String getNumber() {
        return number;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final String getAddress() {
        return address;
    }

    public final String getDate() {
        return date;
    }

    public final String getType() {
        return type;
    }

    public final String getStatus() {
        return status;
    }

    public final int getCount() {
        return count;
    }

    public final int getRating() {
        return rating;
    }

    public final int getRatingIcon() {
        // Only a rating of exactly 1 gives the filled star. A rating of 0, 2 or any other value
        // gives the empty star.
        int i = R.drawable.lt_star;
        if (rating == 1)
            i = R.drawable.lt_stared;

        return i;
    }

    public final String getRemark() {
        return remark;
    }
}
