/*
 * Left-pads an int's decimal text with zeros to at least width characters: (7, 3) gives "007";
 * longer numbers return unchanged.
 */
package app.auth;

public class NumberFormatter {
    public static String padWithZeros(int value, int width) {
        String number = (new Integer(value)).toString();
        int padSize = width - number.length();
        for(int i = 0; i < padSize; i++) {
            number = "0" + number;
        }
        return number;
    }
}
