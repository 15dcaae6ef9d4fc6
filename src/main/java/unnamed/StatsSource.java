/*
 * A getter-only interface with thirty-three methods: thirty return long, and ˎ, ﹶ and ʽ return
 * String. No behaviour is defined here.
 */
package unnamed;

public interface StatsSource {
    long ʻ();

    long ˆ();

    long ˈ();

    long ˉ();

    long ˊ();

    long ˋ();

    String ˎ();

    long ˏ();

    long ˑ();

    long י();

    long יי();

    long ʻʻ();

    long ـ();

    long ٴ();

    long ᐧ();

    long ᐧᐧ();

    long ᴵ();

    long ᴵᴵ();

    long ᵎ();

    long ᵔ();

    long ᵢ();

    long ⁱ();

    long ʻˉ();

    long ﹳ();

    String ﹶ();

    long ﾞ();

    long ﾞﾞ();

    long ʼ();

    String ʽ();

    long ʽʽ();

    long ʾ();

    long ʿ();

    long ʿʿ();
}
