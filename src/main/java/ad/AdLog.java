/*
 * Appends the position id to the given builder, then renders the builder's text as a string.
 */
package ad;

public abstract class AdLog {

    public static void appendLog(StringBuilder content, long posId, String tag) {
        content.append(posId);
        String log = content.toString();
    }

}
