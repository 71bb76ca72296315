// Stand-in for the image-loading library's RequestOptions (obfuscated name); the stand-in loader
// always decodes ARGB_8888 at the original size, so the options carry nothing further.
package b.b.a.t;

public class g {
    public g a(b.b.a.p.b_2 format) {
        return this;
    }

    public g c() {
        return this;
    }

    public g d() {
        return this;
    }

    public g a(int size) {
        return this;
    }

    public g a(b.b.a.p.n.j strategy) {
        return this;
    }

    public g a(boolean skipMemoryCache) {
        return this;
    }

    public g a(int width, int height) {
        return this;
    }
}
