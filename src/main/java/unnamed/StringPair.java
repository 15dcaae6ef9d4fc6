/*
 * Immutable holder for two strings, both set once by the constructor.
 */
package unnamed;

public class StringPair {
    public final String first;
    public final String second;

    public StringPair(String cmd, String v) {
        this.first = cmd;
        this.second = v;
    }
}
