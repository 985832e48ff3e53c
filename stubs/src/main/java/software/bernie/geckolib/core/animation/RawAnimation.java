/* Stand-in for GeckoLib's RawAnimation: the named clips to play, in order. */
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class RawAnimation {
    private final List<String> names = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String name) {
        names.add(name);
        return this;
    }

    /**
     * Unlike GeckoLib, keeps no loop flag for this stage.
     */
    public RawAnimation thenLoop(String name) {
        names.add(name);
        return this;
    }

    public List<String> getAnimationNames() {
        return names;
    }
}
