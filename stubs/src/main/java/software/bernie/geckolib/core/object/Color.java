/* Stand-in for GeckoLib's Color: an ARGB colour. */
package software.bernie.geckolib.core.object;

public record Color(int argb) {
    public static final Color WHITE = ofOpaque(0xFFFFFF);

    public static Color ofOpaque(int rgb) {
        return new Color(0xFF000000 | rgb);
    }

    public int getColor() {
        return argb;
    }
}
