/*
 * When a() fires, it reads parameters from the adapter's e.a_5 and hands them to f_3 as ee, but
 * only when both e and f_3 are non-null.
 */
package app.ads;

import android.os.Bundle;

import b.d.b.a.g.a.ee;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class BannerLoadForwarder extends b.d.b.a.a.t.a_2 {

	public final AbstractAdViewAdapter adapter;

	public BannerLoadForwarder(AbstractAdViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void a() {
		if (adapter.e != null) {
			if (adapter.f_3 != null) {
				Bundle params = adapter.e.a_5.a();
				((ee) adapter.f_3).a(params);
			}
		}
	}
}
