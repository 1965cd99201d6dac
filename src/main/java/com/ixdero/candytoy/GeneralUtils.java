package com.ixdero.candytoy;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Vector;

abstract class GeneralUtils {

	static java.text.NumberFormat numberFormat;
	static String logHead;
	static Vector logLines;
	static float degToRad;
	static float radToDeg;
	
    static boolean[] flags = new boolean[0];
    static int[] ints = new int[0];
    static float[] floats = new float[0];
    static String[] strings = new String[0];

    static {
        logHead = "";
        logLines = new Vector<>();
        // degToRad is π/180 and radToDeg is 180/π.
        degToRad = 0.017453292f;
        radToDeg = 57.29578f;
        numberFormat = NumberFormat.getInstance();
    }

    /**
     * Returns the length of an array, or 0 if null.
     * Works with any array type via Object parameter.
     */
    static int length(Object array) {
        if (array == null) {
            return 0;
        }
        return Array.getLength(array);
    }


    static String getLogText() {
        if (logHead.length() == 0) {
            return "";
        }
        String _result = logHead + "\n";
        // Lists the last line first, down to element 0.
        for (int i = logLines.size() - 1; i >= 0; i--) {
            _result = _result + (String) logLines.elementAt(i) + "\n";
        }
        return _result;
    }

    /**
     * Returns an array of empty strings with the given length.
     */
    public static String[] newEmptyStrings(int length) {
        String[] _result = new String[length];
        for (int i = 0; i < length; i++) {
            _result[i] = "";
        }
        return _result;
    }

    /**
     * Replaces all occurrences of a substring with another string.
     */
    public static String replaceAll(String source, String find, String replacement) {
        int start = 0;
        while (true) {
            int i = source.indexOf(find, start);
            if (i == -1) {
                return source;
            }
            source = source.substring(0, i) + replacement + source.substring(i + find.length());
            // The search resumes after the inserted text, so a replacement containing find is not
            // scanned again. Replacing "a" with "aa" in "a" gives "aa".
            start = i + replacement.length();
        }
    }

    /**
     * Resizes an array to the specified length using the given component class.
     * @param array The original array (can be null)
     * @param newLength The desired new length
     * @param componentClass The component class (e.g., int.class, int[].class)
     * @return A new array of the requested size with original data preserved up to min length
     */
    static Object resizeArray(Object array, int newLength, Class componentClass) {
        // A null input yields a new array of newLength filled with default values.
        if (array == null) {
            return Array.newInstance(componentClass, newLength);
        }
        int oldLength = Array.getLength(array);
        Object _result = Array.newInstance(componentClass, newLength);
        // Shrinking drops the tail. Growing leaves new slots at default values, null for
        // int[].class.
        int _copyLen = Math.min(oldLength, newLength);
        if (_copyLen > 0) {
            System.arraycopy(array, 0, _result, 0, _copyLen);
        }
        return _result;
    }

    /**
     * Returns substring from beginIndex to end of string. Negative indices count from end.
     */
    static String substringFrom(String str, int beginIndex) {
        return substringRange(str, beginIndex, str.length());
    }

    /**
     * Returns substring from beginIndex to endIndex. Negative indices count from end.
     */
    static String substringRange(String str, int beginIndex, int endIndex) {
        int _len = str.length();
        // A negative begin counts from the end, so ("abc", -1) gives "c". A begin past either end
        // is clamped.
        if (beginIndex < 0) {
            beginIndex += _len;
            if (beginIndex < 0) {
                beginIndex = 0;
            }
        } else if (beginIndex > _len) {
            beginIndex = _len;
        }
        if (endIndex < 0) {
            endIndex += _len;
        } else if (endIndex > _len) {
            endIndex = _len;
        }
        // If end is not after begin, the result is the empty string.
        if (endIndex > beginIndex) {
            return str.substring(beginIndex, endIndex);
        }
        return "";
    }

    /**
     * Splits string by delimiter. Simple delimiter matching (not regex).
     * Handles empty delimiter by returning each character as element.
     */
    public static String[] split(String str, String delim) {
        int delimLen = delim.length();
        if (delimLen == 0) {
            String[] arr = new String[str.length()];
            for (int i = 0; i < str.length(); i++) {
                arr[i] = String.valueOf(str.charAt(i));
            }
            return arr;
        }
        // "a,,b" splits into "a", "" and "b". An empty input gives one empty element, and a
        // trailing delimiter gives a trailing empty element.
        int count = 1;
        int pos = 0;
        while ((pos = str.indexOf(delim, pos)) != -1) {
            count++;
            pos += delim.length();
        }
        String[] result = new String[count];
        int j = 0;
        for (int i = 0; i < count; i++) {
            int next = str.indexOf(delim, j);
            if (next == -1) {
                next = str.length();
            }
            result[i] = substringRange(str, j, next);
            j = next + delim.length();
        }
        return result;
    }

    /**
     * Throws a RuntimeException with the given message.
     */
    static int fail(String errorMsg) {
        // Never returns normally. The int return type lets calls sit in expressions.
        throw new RuntimeException(errorMsg);
    }

    /**
     * Prints the message to standard output.
     */
    static int log(String logMsg) {
        System.out.println(logMsg);
        return 0;
    }
}
