// Stand-in for the ad service's RewardedVideoAd type (obfuscated name).
package b.d.b.a.a.t;

public interface b_2 {
}
