// Stand-in for the image-loading library's DecodeFormat (obfuscated name).
package b.b.a.p;

public enum b_2 {
    PREFER_ARGB_8888
}
