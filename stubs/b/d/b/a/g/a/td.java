// Stand-in for the ad service's RewardItem (obfuscated name).
package b.d.b.a.g.a;

public class td {
}
