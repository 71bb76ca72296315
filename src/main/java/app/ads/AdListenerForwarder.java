/*
 * Relays each callback of the b.d.b.a.a.t.c_2 interface to the adapter's f_3, cast to ee, and
 * passes the adapter itself along with any reward item or error code the callback carries.
 */
package app.ads;

import b.d.b.a.g.a.ee;
import b.d.b.a.g.a.td;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdListenerForwarder implements b.d.b.a.a.t.c_2 {

	public final AbstractAdViewAdapter adapter;

	public AdListenerForwarder(AbstractAdViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void E() {
		((ee) adapter.f_3).b(adapter);
	}

	@Override
	public final void F() {
		((ee) adapter.f_3).d(adapter);
	}

	@Override
	public final void M() {
		((ee) adapter.f_3).c(adapter);
	}

	@Override
	public final void P() {
		((ee) adapter.f_3).a(adapter);
		// Clearing e after forwarding means BannerLoadForwarder.a does nothing for this adapter
		// until e is set again.
		adapter.e = null;
	}

	@Override
	public final void a(td rewardItem) {
		((ee) adapter.f_3).a(adapter, rewardItem);
	}

	@Override
	public final void b(int errorCode) {
		((ee) adapter.f_3).a(adapter, errorCode);
	}

	@Override
	public final void m() {
		((ee) adapter.f_3).g(adapter);
	}

	@Override
	public final void n() {
		((ee) adapter.f_3).f(adapter);
	}

}
