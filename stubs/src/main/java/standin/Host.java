/*
 * Stands in for Forge loading a client, and for the game running a short session. boot finds each
 * mod on the class path through its META-INF/mods.toml and its @Mod class, constructs it with the
 * mod event bus, registers its client mod-bus subscribers, fires the registrations and the
 * renderer registration, asks each item for its client extensions and loads the data recipes.
 * main boots, prints what got registered and plays the example session.
 */
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import falconnex.legendsofslugterra.SlugEntity;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import software.bernie.geckolib.model.GeoModel;

public final class Host {
    public static final IEventBus MOD_BUS = new IEventBus();
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    public static final Map<Item, IClientItemExtensions> ITEM_EXTENSIONS = new LinkedHashMap<>();
    public static final RecipeManager RECIPES = new RecipeManager();
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean booted;

    private Host() {
    }

    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        List<Path> roots = new ArrayList<>();
        Enumeration<URL> tomls = Host.class.getClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Set<String> modIds = new HashSet<>();
            Matcher matcher = MOD_ID.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            while (matcher.find()) modIds.add(matcher.group(1));
            Path root = root(toml);
            roots.add(root);
            // All mods share MOD_BUS and a context is made per mods.toml, not per mod; Forge gives
            // each mod its own bus.
            new FMLJavaModLoadingContext(MOD_BUS);
            for (Class<?> type : annotatedClasses(root)) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && modIds.contains(mod.value())) type.getConstructor().newInstance();
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Only client MOD-bus subscribers are registered; Forge also puts FORGE-bus ones
                // on its game event bus.
                if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD
                        && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                    MOD_BUS.register(type);
                }
            }
        }
        // One RegisterEvent covers all registries, where Forge fires one per registry.
        MOD_BUS.post(new RegisterEvent());
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers(providers));
        providers.forEach((type, provider) -> RENDERERS.put(type, provider.create(new EntityRendererProvider.Context())));
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            item.initializeClient(extensions -> ITEM_EXTENSIONS.put(item, extensions));
        }
        // Only the mods' own recipes load; Forge also loads the vanilla data pack.
        for (Path root : roots) RECIPES.load(root);
    }

    private static Path root(URL toml) throws Exception {
        URI uri = toml.toURI();
        if (!uri.getScheme().equals("jar")) return Path.of(uri).getParent().getParent();
        return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
    }

    /** The classes under the root that carry @Mod or @Mod.EventBusSubscriber, read without loading the others. */
    private static List<Class<?>> annotatedClasses(Path root) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(a -> a.desc.startsWith("Lnet/minecraftforge/fml/common/Mod"))) {
                    found.add(Class.forName(node.name.replace('/', '.')));
                }
            }
        }
        return found;
    }

    /** A copy of the entity in a client level, with its synced values, as the network would make it. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T clientCopy(T entity, Level client) {
        T copy = (T) entity.getType().create(client);
        // Pitch arrives as 0 and motion not at all; the game's spawn packet carries both.
        copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), 0);
        entity.getEntityData().sendTo(copy.getEntityData());
        client.m_7967_(copy);
        return copy;
    }

    public static void main(String[] args) throws Exception {
        boot();
        System.out.println("Registered:");
        ForgeRegistries.ENTITY_TYPES.getKeys().forEach(id -> System.out.println("  entity type " + id));
        ForgeRegistries.ITEMS.getKeys().forEach(id -> System.out.println("  item " + id));
        ForgeRegistries.RECIPE_SERIALIZERS.getKeys().forEach(id -> System.out.println("  recipe serializer " + id));
        RENDERERS.forEach((type, renderer) -> System.out.println("  renderer for " + type + ": "
                + renderer.getClass().getSimpleName()));
        playSession();
    }

    /** A floor, a player who places the three toys, a slug beside each, and time for them to play. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void playSession() throws Exception {
        ServerLevel level = new ServerLevel();
        for (int x = -40; x <= 40; x++) {
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 0, z), BlockState.STONE);
        }
        Player player = new Player(level);
        player.m_7678_(0, 1, -6, 0, 0);
        level.m_7967_(player);
        int[] toyX = {24, 0, -24};
        String[] toys = {"slug_toy", "trampoline", "wheel"};
        for (int i = 0; i < toys.length; i++) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("slugtoyaddon", toys[i]));
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
            System.out.println("Player uses " + toys[i] + ": " + item.m_6225_(
                    new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockPos(toyX[i], 0, 0), Direction.UP)));
            SlugEntity slug = SlugEntity.TYPE.create(level);
            slug.m_7678_(toyX[i] + 3.5, 1, 2.5, 0, 0);
            level.m_7967_(slug);
        }
        for (int tick = 0; tick < 1400; tick++) level.tick();

        Level client = new Level(true);
        for (Entity entity : level.getEntities()) {
            EntityRenderer renderer = RENDERERS.get(entity.getType());
            // Each entity is drawn once, with yaw and partial tick 0 and no buffer source; the
            // game renders every frame with interpolated values.
            if (renderer != null) renderer.m_7392_(clientCopy(entity, client), 0, 0, new PoseStack(), null, 0xF000F0);
        }
        ITEM_EXTENSIONS.forEach((item, extensions) -> {
            if (extensions.getCustomRenderer() != null) {
                extensions.getCustomRenderer().renderByItem(new ItemStack(item), new PoseStack());
            }
        });
        System.out.println("Drawn on the client:");
        for (GeoModel.Drawing drawing : GeoModel.DRAWN) {
            System.out.printf("  %s (%s): %s, tint %08X, scale %.2f, turned %.0f%n",
                    drawing.animatable() instanceof Entity e ? e.getType() : drawing.animatable().getClass().getSimpleName(),
                    drawing.model(), drawing.texture(), drawing.color(), drawing.pose().scaleX(), drawing.pose().yRot());
        }
        java.lang.reflect.Method canPlay = Class.forName("com.belrivo.slugtoyaddon.entity.SlugPlayCooldown")
                .getMethod("canPlay", SlugEntity.class);
        System.out.println("After " + level.m_46467_() + " ticks:");
        for (Entity entity : level.getEntities()) {
            System.out.println("  " + entity + (entity instanceof SlugEntity slug
                    ? String.format(", trust %.2f, may play: %s", slug.getTrust(), canPlay.invoke(null, slug)) : ""));
        }
    }
}
