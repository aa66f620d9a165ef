package net.minecraft.client.model.geom;

/** Stand-in for the baked entity models: a layer bakes to its own name. */
public class EntityModelSet {
    public String bakeLayer(String layer) {
        return layer;
    }
}
