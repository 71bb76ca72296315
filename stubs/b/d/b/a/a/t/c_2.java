// Stand-in for the ad service's RewardedVideoAdListener (obfuscated name).
package b.d.b.a.a.t;

import b.d.b.a.g.a.td;

public interface c_2 {
    /** Opened. */
    void E();

    /** Started. */
    void F();

    /** Loaded. */
    void M();

    /** Closed. */
    void P();

    /** Rewarded. */
    void a(td rewardItem);

    /** Failed to load. */
    void b(int errorCode);

    /** Left the application. */
    void m();

    /** Completed. */
    void n();
}
