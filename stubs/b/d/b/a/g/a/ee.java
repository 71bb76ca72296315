// Stand-in for the ad service's MediationRewardedVideoAdListener (obfuscated name).
package b.d.b.a.g.a;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

public interface ee {
    void a(AbstractAdViewAdapter adapter);

    void b(AbstractAdViewAdapter adapter);

    void c(AbstractAdViewAdapter adapter);

    void d(AbstractAdViewAdapter adapter);

    void f(AbstractAdViewAdapter adapter);

    void g(AbstractAdViewAdapter adapter);

    void a(AbstractAdViewAdapter adapter, td rewardItem);

    void a(AbstractAdViewAdapter adapter, int errorCode);

    void a(Bundle params);
}
