// Stand-in for the image-loading library's DownsampleStrategy (obfuscated name).
package b.b.a.p.n;

public class j {
    public static final j a = new j();
}
