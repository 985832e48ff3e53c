/*
 * Stand-in for Minecraft's Entity: position, a box from its type's size, motion, onGround and the
 * yaw fields; synced data; saving and loading its UUID, its no-gravity flag and its add/read save
 * data; and a plain move that stops a fall on a block or on a collidable entity and stops
 * horizontal motion at a block (or the upper half of the cell above a fence).
 */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class Entity {
    private static final double EPSILON = 1.0E-7;

    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public boolean f_19794_, f_19812_, f_19862_;
    public int f_19797_;
    public float f_19859_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround, noGravity, removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Writes only the UUID, the NoGravity flag and the subclass data, and load reads only those.
     * Minecraft's Entity also saves position, motion and rotation, so a loaded entity here keeps
     * the position it already had.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        tag.m_128405_("NoGravity", noGravity ? 1 : 0);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        noGravity = tag.m_128451_("NoGravity") == 1;
        m_7378_(tag);
    }

    public void m_8119_() {
        f_19797_++;
        f_19859_ = yRot;
    }

    public void m_6478_(MoverType moverType, Vec3 motion) {
        double dx = motion.f_82479_, dy = motion.f_82480_, dz = motion.f_82481_;
        if (f_19794_) {
            m_6034_(x + dx, y + dy, z + dz);
            return;
        }
        double half = type.width / 2;
        // Tests one point at foot height just past the leading edge. Minecraft's move tests the
        // whole box, so a block beside only the upper part of the box stops a real entity but not
        // this one.
        boolean blockedX = dx != 0 && solid(x + dx + Math.signum(dx) * half, y, z);
        if (blockedX) dx = 0;
        boolean blockedZ = dz != 0 && solid(x + dx, y, z + dz + Math.signum(dz) * half);
        if (blockedZ) dz = 0;
        f_19862_ = blockedX || blockedZ;
        onGround = false;
        // Only falling or resting motion is checked here, so rising motion passes through any
        // block overhead, where Minecraft's move would stop it at the ceiling.
        if (dy <= 0) {
            double floorTop = Math.floor(y + dy - EPSILON) + 1;
            if (solid(x + dx, y + dy - EPSILON, z + dz) && floorTop <= y + EPSILON) {
                dy = floorTop - y;
                onGround = true;
            }
            AABB swept = new AABB(x + dx - half, y + dy - EPSILON, z + dz - half, x + dx + half, y + EPSILON, z + dz + half);
            for (Entity below : level.m_6443_(Entity.class, swept, e -> e != this && e.m_5829_())) {
                double top = below.m_20191_().f_82292_;
                if (top <= y + EPSILON && top >= y + dy) {
                    dy = top - y;
                    onGround = true;
                }
            }
        }
        m_6034_(x + dx, y + dy, z + dz);
        deltaMovement = new Vec3(blockedX ? 0 : deltaMovement.f_82479_, onGround ? 0 : deltaMovement.f_82480_,
                blockedZ ? 0 : deltaMovement.f_82481_);
    }

    private boolean solid(double atX, double atY, double atZ) {
        BlockPos pos = BlockPos.m_274561_(atX, atY, atZ);
        return !level.m_8055_(pos).m_60795_() || atY - pos.m_123342_() < 0.5 && level.m_8055_(pos.m_7495_()) == BlockState.FENCE;
    }

    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
        this.f_19859_ = yRot;
    }

    public AABB m_20191_() {
        double half = type.width / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_5618_(float yBodyRot) {
    }

    public void m_5616_(float yHeadRot) {
    }

    public Vec3 m_20154_() {
        return Vec3.m_82498_(xRot, yRot);
    }

    public Direction m_6350_() {
        return Direction.fromYRot(yRot);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public boolean m_20159_() {
        return false;
    }

    /**
     * Only sets the flag, where Minecraft's discard also takes the entity out of its level.
     */
    public void m_146870_() {
        removed = true;
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return String.format("%s at (%.2f, %.2f, %.2f)", type, x, y, z);
    }
}
