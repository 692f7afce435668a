/*
 * Builds a lowercase hex MD5 signature over a fixed key followed by all parameters joined in
 * order, with no separator.
 */
package parking.com.parking.utlis;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final String key = "YOUR_SIGNING_KEY";

    public static String getParamMD5(String... params) {
        String paramStr = "";
        for (String str : params) {
            // With no separator, ("ab","c") and ("a","bc") produce the same signature.
            paramStr += str;
        }
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            paramStr = key + paramStr;
            md.update(paramStr.getBytes());
            resultString = HexEncode(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    private static String HexEncode(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            int v = aByte & 0xff;
            // Each byte gives two hex digits, high nibble first: 0xAB becomes "ab" and -1 becomes
            // "ff", so the 16-byte digest yields 32 characters.
            result.append(Integer.toHexString((v & 0xf0) >>> 4));
            result.append(Integer.toHexString(v & 0xf));
        }
        return result.toString();
    }
}
