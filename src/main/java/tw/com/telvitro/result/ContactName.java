/*
 * Holds a first and last name and formats them for display, putting the first name first with a
 * space only when both names are plain ASCII letters.
 */
package tw.com.telvitro.result;

/**
 * <p>
 * A simple struct class of a contact name.
 * </p>
 * 
 */
public final class ContactName
{

    private String firstName = "";

    private String lastName = "";

    protected ContactName(String firstName, String lastName)
    {
        // Null becomes the empty string, so the getters and formatName never see null.
        if (firstName != null)
        {
            this.firstName = firstName;
        }
        if (lastName != null)
        {
            this.lastName = lastName;
        }
    }

    public final String getFirstName()
    {
        return firstName;
    }

    public final String getLastName()
    {
        return lastName;
    }

    public final String formatName(int mode)
    {
        // Both names must consist only of A-Z or a-z, and an empty name passes. The check runs
        // before trimming, so first name "Mary Ann" with last name "Lee" gives "LeeMary Ann",
        // while "Ann" and "Lee" give "Ann Lee".
        boolean englishFormat = true;

        for (int i = 0; i < lastName.length(); i++)
        {
            if (!(lastName.charAt(i) >= 'A' && lastName.charAt(i) <= 'Z' || lastName
                    .charAt(i) >= 'a' && lastName.charAt(i) <= 'z'))
            {
                englishFormat = false;
                break;
            }
        }

        for (int i = 0; i < firstName.length() && englishFormat; i++)
        {
            if (!(firstName.charAt(i) >= 'A' && firstName.charAt(i) <= 'Z' || firstName
                    .charAt(i) >= 'a' && firstName.charAt(i) <= 'z'))
            {
                englishFormat = false;
                break;
            }
        }

        switch (englishFormat ? 1 : 0)
        {
        case 1:
            return firstName.trim() + " " + lastName.trim();
        case 0:
            return lastName.trim() + firstName.trim();
        }
        return "";
    }
}
