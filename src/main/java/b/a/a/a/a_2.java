package b.a.a.a;

/**
 * Small helpers that RingColorPickerView calls: a squared distance term and a colour string join.
 */
public class a_2 {

    /**
     * (y - c) * d + e: with d = y - c and e = dx², the squared distance from the centre.
     */
    public static float a(float y, float c, float d, float e) {
        return (y - c) * d + e;
    }

    /**
     * The three strings joined, e.g. "ff", "80", "00" gives "ff8000".
     */
    public static String c(String a, String b, String c) {
        return a + b + c;
    }
}
